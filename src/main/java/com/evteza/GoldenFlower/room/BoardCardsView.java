package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Shared board cards overlay; no message fills it, so it draws nothing.
 */
public final class BoardCardsView {
    public BoardCardsView(WrcActivity activity) {
    }

    public void reset() {
    }

    public void draw(Canvas canvas, Paint paint) {
    }

    public void update() {
    }
}
