/*
 * Draws four chip bitmaps in a row and keeps the chosen index; onTouch maps a screen-pixel touch
 * to a chip and getChip reports the choice.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * Chip selector under the table; the chosen chip sits raised.
 */
public final class ActionBar {
    /** Coins of chips 0-3. */
    static final int[] CHIPS = { 10000, 100000, 1000000, 5000000 };
    /**
     * Hit width and height of one chip, in design units.
     */
    private static final int SIZE = 64;
    private final WrcActivity activity;
    private final Bitmap[] images;
    private int chip;

    public ActionBar(WrcActivity activity) {
        this.activity = activity;
        this.images = chipImages(activity);
    }

    static Bitmap[] chipImages(WrcActivity activity) {
        return new Bitmap[] { activity.loadBitmap(R.drawable.wrc_chip1), activity.loadBitmap(R.drawable.wrc_chip2),
                activity.loadBitmap(R.drawable.wrc_chip3), activity.loadBitmap(R.drawable.wrc_chip4) };
    }

    private static int left(int chip) {
        // Chip i starts at x 300 + 80i, so chip 3 spans 540 to 604.
        return 300 + chip * 80;
    }

    int getChip() {
        return this.chip;
    }

    public void update() {
    }

    public void draw(Canvas canvas, Paint paint) {
        for (int i = 0; i < 4; i++) {
            // The chosen chip is drawn 10 units higher, at y 396 instead of 406.
            this.activity.getPainter().drawBitmap(this.images[i], left(i), i == this.chip ? 396 : 406, canvas, paint);
        }
    }

    public boolean onTouch(int x, int y, boolean touchDown) {
        // The band 396 to 470 covers both the raised and the resting positions; bounds are
        // converted because touches come in screen pixels.
        if (y < ScreenUtil.toScreenY(396) || y >= ScreenUtil.toScreenY(406 + SIZE)) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (x >= ScreenUtil.toScreenX(left(i)) && x < ScreenUtil.toScreenX(left(i) + SIZE)) {
                // Only a press changes the chip; a release over a chip still returns true, so it
                // is consumed.
                if (touchDown) {
                    this.chip = i;
                }
                return true;
            }
        }
        return false;
    }
}
