/*
 * Shows a modal summary board with seven values drawn as text over a background. While it is
 * visible it consumes every touch and hides on a release outside the close area; the close area's
 * own listener also hides it. setValues fills the texts that draw reads, so it must run before the
 * board is shown.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;
import com.evteza.GoldenFlower.game.TouchArea;

/**
 * 炸金花 - 总结算面板
 */
public final class WrcResultPanel {
    private WrcActivity activity;
    private Bitmap background;
    private TouchArea closeArea;
    private int[] values;
    private String[] texts;
    private boolean visible;

    // 背景文字坐标
    private final int[] textX = { 197, 407, 197, 407, 197, 407, 197 };
    private final int[] textY = { 238, 208, 208, 178, 178, 148, 148 };

    public WrcResultPanel(WrcActivity activity) {
        this.activity = activity;
        background = activity.loadBitmap(R.drawable.wrc_bz_bg);
        closeArea = new TouchArea(607, 43, 742, 173, new WrcResultPanelListener(this));
        values = new int[7];
        texts = new String[7];
        visible = false;
    }

    public final int getValue(int index) {
        return values[index];
    }

    public final void show() {
        visible = true;
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (visible) {
            activity.getPainter().drawBitmap(background, 57f, 43f, canvas, paint);
            paint.setTextSize(ScreenUtil.scaleTextSize(20));
            paint.setColor(0xfffff000);

            for (int idx = 0; idx < 7; ++idx) {
                activity.getPainter().drawText(texts[idx], textX[idx], textY[idx], canvas, paint);
            }
        }
    }

    public final void setValues(int[] results) {
        if (results != null) {
            // Stores the caller's array itself and reads its first seven entries, so the array
            // needs at least seven elements.
            values = results;
            for (int idx = 0; idx < 7; ++idx) {
                texts[idx] = Integer.toString(results[idx]);
            }
        }
    }

    /**
     * Every event is consumed while the board is visible, so controls underneath receive nothing
     * until it closes.
     */
    public final boolean onTouch(int x, int y, boolean isTouching) {
        if (visible) {
            if (!closeArea.onTouch(x, y, isTouching)) {
                if (!isTouching) {
                    visible = false;
                }
            }

            return true;
        }

        return false;
    }

    public final void hide() {
        visible = false;
    }

    public final boolean isVisible() {
        return visible;
    }
}
