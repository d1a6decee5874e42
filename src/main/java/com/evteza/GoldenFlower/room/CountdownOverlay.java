/*
 * Between start and stop, draws the table background bitmap at the banker seat's position, seat 1,
 * with a note to its right.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * Stands in for the banker seat while the banker changes: the outgoing picture and a note.
 */
public final class CountdownOverlay {
    private final WrcActivity activity;
    private boolean running;

    public CountdownOverlay(WrcActivity activity) {
        this.activity = activity;
    }

    public void start() {
        this.running = true;
    }

    public void stop() {
        this.running = false;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!this.running) {
            return;
        }
        int x = TableManager.seatX[1];
        int y = TableManager.seatY[1];
        // Placed at the seat's own design position, so it covers what the seat draws there if it
        // is drawn after the seats.
        this.activity.getPainter().drawBitmap(this.activity.getGame().getTableManager().getTableBackground(), x, y, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(18));
        paint.setColor(0xffffff00);
        this.activity.getPainter().drawText("换庄中...", x + 74, y + 30, canvas, paint);
    }
}
