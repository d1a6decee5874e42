/*
 * Counts down a frame budget and, while any frames remain, redraws the table background over seat
 * 1 with the previous banker's name and score from TableManager. refresh() restarts the budget,
 * clear() takes one frame off per call, and isShowing() reports whether frames remain.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * The outgoing banker (picture, name, score) over the banker seat for 3 seconds.
 */
public final class InfoPanel {
    private final WrcActivity activity;
    private int frames;

    public InfoPanel(WrcActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        // 60 frames are the three seconds of the class comment at the activity's 50 ms frame step.
        this.frames = 60;
    }

    public boolean isShowing() {
        return this.frames > 0;
    }

    public void clear() {
        // Stops at zero, so calls after the panel has ended do nothing.
        if (this.frames > 0) {
            this.frames--;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.frames == 0) {
            return;
        }
        TableManager table = this.activity.getGame().getTableManager();
        this.activity.getPainter().drawBitmap(table.getTableBackground(), TableManager.seatX[1], TableManager.seatY[1], canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(16));
        paint.setColor(0xffffffff);
        this.activity.getPainter().drawText("上任庄家：" + table.getPreviousName(), TableManager.seatX[1] + 74, TableManager.seatY[1] + 16, canvas, paint);
        this.activity.getPainter().drawText(table.getPreviousScoreText(), TableManager.seatX[1] + 74, TableManager.seatY[1] + 40, canvas, paint);
    }
}
