package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Trend popup; it keeps the round's trend, but nothing in the room opens it, so it draws nothing.
 */
public final class ChipPile {
    private int[] trend;

    public ChipPile(WrcActivity activity) {
    }

    public void update(int[] trend) {
        this.trend = trend;
    }

    public void close() {
    }

    public void draw(Canvas canvas, Paint paint) {
    }

    public boolean onTouch(int x, int y, boolean touchDown) {
        return false;
    }
}
