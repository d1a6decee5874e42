/*
 * Shows a pink caption with the gift's number while a frame countdown runs. play() sets the gift
 * and restarts the countdown, update() lowers it once per call, and reset() ends it.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * Gift shown over the banker seat for 2 seconds when the player gives the banker one.
 */
public final class SeatLayer {
    private final WrcActivity activity;
    private int giftId;
    private int frames;

    public SeatLayer(WrcActivity activity) {
        this.activity = activity;
    }

    public void play(int giftId) {
        this.giftId = giftId;
        // 40 frames are the two seconds of the class comment at 50 ms per frame.
        this.frames = 40;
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
            paint.setTextSize(ScreenUtil.scaleTextSize(18));
            paint.setColor(0xffff80ff);
            this.activity.getPainter().drawText("送给庄家礼物 " + this.giftId, 214f, 150f, canvas, paint);
        }
    }
}
