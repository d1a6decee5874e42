package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Opening overlay over the hands; no message fills it, so it draws nothing.
 */
public final class HandCardsView {
    public HandCardsView(WrcActivity activity) {
    }

    public void reset() {
    }

    public void draw(Canvas canvas, Paint paint) {
    }

    public void update() {
    }
}
