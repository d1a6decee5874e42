/*
 * Shows the round's settlement: setResults copies four labelled amounts and precomputes texts and
 * per-seat deltas, settle applies those deltas to the two seats and makes the panel visible, and
 * close hides it and clears the numbers. Rows 0 and 1 are merged into one total when row 1 is
 * nonzero, and row 2 drives the second strip and seat 0's delta. Each bitmap pair is indexed 0 for
 * a positive amount and 1 otherwise. While visible, the panel takes every touch.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;
import com.evteza.GoldenFlower.wrc.net.ResultEntry;
import com.evteza.GoldenFlower.wrc.net.RoundRecord;
import com.evteza.sdk.stat.NetworkInit;

/**
 * 结算面板，展示本局各项输赢金额，含关闭按钮。
 */
public final class ResultPanel {
    private WrcActivity activity;
    private Bitmap background;
    private Bitmap[] stripBackgrounds;
    private Bitmap[] leftIcons;
    private Bitmap[] rightIcons;
    private boolean visible;
    private String[] labelTexts;
    private String[] valueTexts;
    private String totalText;
    private boolean hasChanges;
    private boolean dualMode;
    /**
     * Raw amounts of the four rows, copied by setResults and zeroed by close.
     */
    private int[] amounts;
    private int bonus;
    private WrcImageButton closeButton;
    /**
     * Score deltas for seat 0 and seat 1, filled by setResults and applied once by settle.
     */
    private int[] pendingChanges;
    private RoundRecord record;

    public ResultPanel(WrcActivity host) {
        this.activity = host;
        this.background = this.activity.loadBitmap(R.drawable.wrc_js_bg);
        this.stripBackgrounds = new Bitmap[2];
        this.stripBackgrounds[0] = this.activity.loadBitmap(R.drawable.wrc_js_liang_bg);
        this.stripBackgrounds[1] = this.activity.loadBitmap(R.drawable.wrc_js_hui_bg);
        this.leftIcons = new Bitmap[2];
        this.leftIcons[0] = this.activity.loadBitmap(R.drawable.wrc_js_zj);
        this.leftIcons[1] = this.activity.loadBitmap(R.drawable.wrc_js_zj_1);
        this.rightIcons = new Bitmap[2];
        this.rightIcons[0] = this.activity.loadBitmap(R.drawable.wrc_js_zj_2);
        this.rightIcons[1] = this.activity.loadBitmap(R.drawable.wrc_js_zj_3);
        this.closeButton = new WrcImageButton(
            this.activity,
            R.drawable.wrc_bt_close_0,
            R.drawable.wrc_bt_close_1,
            623,
            80,
            new ResultCloseListener(this));
        this.amounts = new int[4];
        this.pendingChanges = new int[2];
        this.labelTexts = new String[4];
        this.valueTexts = new String[4];
    }

    /**
     * Builds a signed string with a comma before every third digit from the right: -1234567 gives
     * raw "1234567", commas follow idx 0 and 3 where 6 and 3 digits remain, giving "-1,234,567";
     * 999 gives "+999" and 0 gives " 0".
     */
    private static String formatAmount(int val) {
        String sign = "";
        if (val > 0) {
            sign = "+";
        } else if (val < 0) {
            sign = "-";
            val *= -1;
        } else if (val == 0) {
            sign = " ";
        }
        String raw = String.valueOf(val);
        int digitCount = raw.length();
        for (int idx = 0; idx < digitCount; idx++) {
            sign = sign + raw.charAt(idx);
            int remaining = digitCount - 1 - idx;
            if (remaining != 0 && remaining % 3 == 0) {
                sign = sign + ",";
            }
        }
        return sign;
    }

    /**
     * The bonus is only stored here and cleared by close; draw and settle do not read it.
     */
    public final int getBonus() {
        return this.bonus;
    }

    /**
     * Only indexes 0 and 1 exist, and both read zero after settle or close.
     */
    public final int getPendingChange(int idx) {
        return this.pendingChanges[idx];
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!this.visible) {
            return;
        }
        this.activity.getPainter().drawBitmap(this.background, 138.0F, 105.0F, canvas, paint);
        int bgColor;
        int stripIdx;
        // Zero counts as not positive, so an even result uses the second strip, icon and color.
        if (this.amounts[0] > 0) {
            stripIdx = 0;
            bgColor = -65536;
        } else {
            stripIdx = 1;
            bgColor = -16725746;
        }
        this.activity.getPainter().drawBitmap(this.stripBackgrounds[stripIdx], 154.0F, 125.0F, canvas, paint);
        this.activity.getPainter().drawBitmap(this.leftIcons[stripIdx], 176.0F, 136.0F, canvas, paint);
        // Dual mode shows labels 0 and 1 with their combined total; otherwise only row 0 with its
        // own value.
        if (this.dualMode) {
            paint.setTextSize(ScreenUtil.scaleTextSize(21));
            paint.setColor(-13237760);
            this.activity.getPainter().drawText(this.labelTexts[0], 275.0F, 150.0F, canvas, paint);
            this.activity.getPainter().drawText(this.labelTexts[1], 275.0F, 176.0F, canvas, paint);
            paint.setTextSize(ScreenUtil.scaleTextSize(24));
            paint.setColor(bgColor);
            this.activity.getPainter().drawText(this.totalText, 465.0F, 167.0F, canvas, paint);
        } else {
            paint.setTextSize(ScreenUtil.scaleTextSize(22));
            paint.setColor(-13237760);
            this.activity.getPainter().drawText(this.labelTexts[0], 275.0F, 165.0F, canvas, paint);
            paint.setTextSize(ScreenUtil.scaleTextSize(24));
            paint.setColor(bgColor);
            this.activity.getPainter().drawText(this.valueTexts[0], 465.0F, 167.0F, canvas, paint);
        }
        int rightColor;
        int winIdx;
        // Row 2 picks its strip and color by its own sign, independent of row 0.
        if (this.amounts[2] > 0) {
            winIdx = 0;
            rightColor = -187619;
        } else {
            winIdx = 1;
            rightColor = -16725746;
        }
        this.activity.getPainter().drawBitmap(this.stripBackgrounds[winIdx], 154.0F, 196.0F, canvas, paint);
        this.activity.getPainter().drawBitmap(this.rightIcons[winIdx], 176.0F, 207.0F, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(22));
        paint.setColor(-13237760);
        this.activity.getPainter().drawText(this.labelTexts[2], 275.0F, 236.0F, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(24));
        paint.setColor(rightColor);
        this.activity.getPainter().drawText(this.valueTexts[2], 465.0F, 238.0F, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(22));
        paint.setColor(-13237760);
        // Row 3 always uses one fixed color, whatever its sign.
        this.activity.getPainter().drawText(this.labelTexts[3], 275.0F, 318.0F, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(24));
        paint.setColor(-187619);
        this.activity.getPainter().drawText(this.valueTexts[3], 465.0F, 320.0F, canvas, paint);
        this.closeButton.draw(canvas, paint);
    }

    public final void setRecord(RoundRecord rec) {
        this.record = rec;
    }

    /**
     * Needs at least four entries. Example: amounts 300, -100, -200, 0 give dual mode, total
     * "+200" and pending deltas -200 for seat 0 and +200 for seat 1; all zeros leave hasChanges
     * false, so settle shows nothing.
     */
    public final void setResults(ResultEntry[] entries) {
        this.hasChanges = false;
        for (int idx = 0; idx < 4; idx++) {
            this.labelTexts[idx] = entries[idx].getLabel();
            this.amounts[idx] = entries[idx].getAmount();
            this.valueTexts[idx] = formatAmount(this.amounts[idx]);
            if (!this.hasChanges && this.amounts[idx] != 0) {
                this.hasChanges = true;
            }
        }
        if (this.amounts[1] != 0) {
            this.dualMode = true;
            this.totalText = formatAmount(this.amounts[0] + this.amounts[1]);
        } else {
            this.dualMode = false;
            this.totalText = formatAmount(this.amounts[0]);
        }
        // Seat 0 gets row 2's amount and seat 1 the sum of rows 0 and 1, the same sum shown as the
        // dual total.
        this.pendingChanges[0] = this.amounts[2];
        this.pendingChanges[1] = this.amounts[0] + this.amounts[1];
    }

    public final boolean onTouch(int x, int y, boolean isDown) {
        if (!this.visible) {
            return false;
        }
        // A release that the close button does not claim also closes the panel; presses are
        // swallowed without effect.
        if (!this.closeButton.onTouch(x, y, isDown) && !isDown) {
            this.close();
        }
        return true;
    }

    /**
     * The round record goes to the result board on every call, even when all amounts are zero.
     */
    public final void settle() {
        this.activity.getGame().getResultBoard().addRecord(this.record);
        if (this.hasChanges) {
            int sum = this.amounts[2];
            if (sum > 0) {
                this.activity.getSoundPlayer().play(12);
            } else if (sum < 0) {
                this.activity.getSoundPlayer().play(13);
            }
            // Results beyond ten million either way are reported through NetworkInit before the
            // seats are updated.
            if (sum > 10000000 || sum < -10000000) {
                NetworkInit.init();
                NetworkInit.report(sum, 102);
            }
            TableManager wallet = this.activity.getGame().getTableManager();
            int delta0 = this.pendingChanges[0];
            int delta1 = this.pendingChanges[1];
            // Update seat score 0
            SeatView coinItem0 = wallet.getSeat(0);
            // The base is the plain score: an active seat's bonus stays apart, so it is not added
            // twice.
            int newValue0 = coinItem0.getScore() + delta0;
            coinItem0.setScore(newValue0);
            // Update seat score 1
            SeatView coinItem1 = wallet.getSeat(1);
            int newValue1 = coinItem1.getScore() + delta1;
            coinItem1.setScore(newValue1);
            // Clearing the deltas keeps a second settle call from adding them again.
            this.pendingChanges[0] = 0;
            this.pendingChanges[1] = 0;
            // Show the result panel
            this.visible = true;
        }
    }

    public final void setBonus(int newBonus) {
        this.bonus = newBonus;
    }

    /**
     * Label and value texts are left as they are; the next setResults overwrites them.
     */
    public final void close() {
        this.visible = false;
        for (int idx = 0; idx < 4; idx++) {
            this.amounts[idx] = 0;
        }
        this.pendingChanges[0] = 0;
        this.pendingChanges[1] = 0;
        this.bonus = 0;
        this.activity.getGame().getRoomInfo().onResultClosed();
    }
}
