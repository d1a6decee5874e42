/*
 * Counts down a frame budget set by setMine and draws the banner text while frames remain; update
 * must run once per frame for the banner to end.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * Lucky banner: shown for 3 seconds when the room's lucky broadcast is the player's own.
 */
public final class BackdropView {
    private final WrcActivity activity;
    private int frames;

    public BackdropView(WrcActivity activity) {
        this.activity = activity;
    }

    public void setMine(boolean mine) {
        // 60 frames for the player's own broadcast; anyone else's clears a banner still showing.
        this.frames = mine ? 60 : 0;
    }

    public void reset() {
        this.frames = 0;
    }

    public void update() {
        if (this.frames > 0) {
            this.frames--;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.frames > 0) {
            paint.setTextSize(ScreenUtil.scaleTextSize(26));
            paint.setColor(0xffff4040);
            this.activity.getPainter().drawText("恭喜您获得幸运奖！", 300f, 140f, canvas, paint);
        }
    }
}
