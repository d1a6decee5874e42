/*
 * Draws a white "waiting for the next round" caption while visible, followed by zero to three dots
 * animated from a frame counter; update() advances the counter whether or not the label shows.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * "Waiting for the next round" label while the room waits.
 */
public final class DealerLabel {
    private final WrcActivity activity;
    private boolean visible;
    private int frame;

    public DealerLabel(WrcActivity activity) {
        this.activity = activity;
    }

    public void show() {
        this.visible = true;
    }

    public void reset() {
        this.visible = false;
    }

    public void update() {
        this.frame++;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.visible) {
            paint.setTextSize(ScreenUtil.scaleTextSize(24));
            paint.setColor(0xffffffff);
            // Dot count from the counter: frame 25 gives 25 / 10 = 2, then 2 % 4 = 2, so "..". The
            // run cycles through zero to three dots every 40 frames.
            String dots = "...".substring(0, this.frame / 10 % 4);
            this.activity.getPainter().drawText("等待下一局开始" + dots, 300f, 250f, canvas, paint);
        }
    }
}
