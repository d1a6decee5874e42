/*
 * Shows one line of yellow text at a fixed point while a frame countdown runs. show() sets the
 * text and restarts the countdown, update() takes one frame off per call, and close() or reset()
 * end it at once.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * A short message in the middle of the table, shown for 2 seconds.
 */
public final class MessageBox {
    private final WrcActivity activity;
    private String text;
    private int frames;

    public MessageBox(WrcActivity activity) {
        this.activity = activity;
    }

    public void show(String text) {
        this.text = text;
        // 40 frames are the two seconds of the class comment at the activity's 50 ms frame step.
        this.frames = 40;
    }

    public void close() {
        this.frames = 0;
    }

    public void reset() {
        this.close();
    }

    public void update() {
        if (this.frames > 0) {
            this.frames--;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.frames > 0) {
            paint.setTextSize(ScreenUtil.scaleTextSize(22));
            paint.setColor(0xffffff00);
            this.activity.getPainter().drawText(this.text, 300f, 160f, canvas, paint);
        }
    }
}
