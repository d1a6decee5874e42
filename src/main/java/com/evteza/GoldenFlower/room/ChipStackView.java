/*
 * Runs a 20-frame deal after start: each update advances frame, and the update that reaches 20
 * clears the callback and calls it, which also stops drawing; reset drops a pending callback
 * uncalled.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.StateCallback;

/**
 * Deal animation: card backs go out to the banker and the four areas, then the callback runs once.
 */
public final class ChipStackView {
    private static final int DEAL_FRAMES = 20;
    private final WrcActivity activity;
    private final Bitmap back;
    private StateCallback callback;
    private int frame;

    public ChipStackView(WrcActivity activity) {
        this.activity = activity;
        this.back = activity.loadBitmap(R.drawable.wrc_card_back);
    }

    public void reset() {
        this.callback = null;
    }

    public void start(StateCallback callback) {
        this.callback = callback;
        this.frame = 0;
    }

    public void update() {
        if (this.callback != null && ++this.frame >= DEAL_FRAMES) {
            StateCallback done = this.callback;
            // Cleared before onReady, so a callback that calls start again keeps its new deal.
            this.callback = null;
            done.onReady();
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.callback == null) {
            return;
        }
        // One more hand every 4 frames, capped at 5: frame 0 draws one back, frame 8 draws three,
        // frame 16 all five.
        int hands = Math.min(5, this.frame * 5 / DEAL_FRAMES + 1);
        for (int hand = 0; hand < hands; hand++) {
            this.activity.getPainter().drawBitmap(this.back, HandView.cardX(hand, 0), HandView.cardY(hand), canvas, paint);
        }
    }
}
