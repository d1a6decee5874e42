/*
 * Keeps a yellow caption with the larger of zero and ScoreCalculator's current limit, rebuilt only
 * when show() or update() runs, and draws it at a fixed point.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * What the player may still bet this round (ScoreCalculator's limit).
 */
public final class RaiseBar {
    private final WrcActivity activity;
    private String text;

    public RaiseBar(WrcActivity activity) {
        this.activity = activity;
    }

    public void show() {
        this.update();
    }

    public void update() {
        // A negative limit shows as 0.
        this.text = "可下注：" + Math.max(0, this.activity.getGame().getScoreCalculator().getMaxRaise());
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setTextSize(ScreenUtil.scaleTextSize(18));
        paint.setColor(0xffffff00);
        this.activity.getPainter().drawText(this.text, 640f, 470f, canvas, paint);
    }
}
