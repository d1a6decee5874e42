/*
 * Draws the four bet areas side by side, each with its total and own bet from BetPanel, coloured
 * by the area's result once the cards are open. In stage 1, a tap inside an area checks the chosen
 * ActionBar chip against ScoreCalculator's limit. It then either sends the bet over the network
 * session or shows a message. The static layout, left() and TOP, is shared with HandView to place
 * the cards.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * The four bet areas with their totals and the own bets; a tap while betting bets the chosen chip
 * there, unless the chip is above what the player may still bet.
 */
public final class PotView {
    /**
     * Design coordinates in the 800x480 layout; onTouch converts them to screen pixels before
     * comparing.
     */
    static final int TOP = 170;
    static final int BOTTOM = 370;
    /**
     * Narrower than the 165-unit step in left(), so taps in the 5 units between areas hit no area.
     */
    private static final int WIDTH = 160;
    private static final String[] NAMES = { "天", "地", "玄", "黄" };
    private final WrcActivity activity;
    private Bitmap pot;
    private int stage;

    public PotView(WrcActivity activity) {
        this.activity = activity;
        this.pot = activity.loadBitmap(R.drawable.wrc_pot);
    }

    static int left(int area) {
        // Area 0 starts at 140 and area 3 at 140 + 3 * 165 = 635, ending at 795.
        return 140 + area * 165;
    }

    /** 0 waiting, 1 betting, 2 opening, 3 settled. */
    public void setStage(int stage) {
        this.stage = stage;
    }

    public void update() {
    }

    public void draw(Canvas canvas, Paint paint) {
        BetPanel bets = this.activity.getGame().getBetPanel();
        for (int area = 0; area < 4; area++) {
            int x = left(area);
            this.activity.getPainter().drawBitmap(this.pot, x, TOP, canvas, paint);
            BetArea bet = bets.getArea(area);
            paint.setTextSize(ScreenUtil.scaleTextSize(20));
            paint.setColor(0xffffffff);
            this.activity.getPainter().drawText(NAMES[area], x + 70, BOTTOM - 12, canvas, paint);
            // Once the cards are open a won area shows gold, a lost one grey.
            int state = this.stage >= 2 ? bet.getState() : 0;
            paint.setColor(state == 2 ? 0xffffd700 : state == 1 ? 0xff909090 : 0xffffffff);
            paint.setTextSize(ScreenUtil.scaleTextSize(18));
            // Amounts show in units of ten thousand, rounded down: 25000 gives "2万" and 9999 gives
            // "0万".
            this.activity.getPainter().drawText("总注 " + bet.getAmount() / 10000 + "万", x + 10, TOP + 110, canvas, paint);
            this.activity.getPainter().drawText("我的 " + bet.getOwn() / 10000 + "万", x + 10, TOP + 140, canvas, paint);
        }
    }

    public boolean onTouch(int x, int y, boolean touchDown) {
        // Outside betting, or outside the band of the areas, every touch falls through.
        if (this.stage != 1 || y < ScreenUtil.toScreenY(TOP) || y >= ScreenUtil.toScreenY(BOTTOM)) {
            return false;
        }
        for (int area = 0; area < 4; area++) {
            if (x >= ScreenUtil.toScreenX(left(area)) && x < ScreenUtil.toScreenX(left(area) + WIDTH)) {
                // Only the press places a bet; the release over the same area is still consumed,
                // so nothing below reacts to it.
                if (touchDown) {
                    this.bet(area);
                }
                return true;
            }
        }
        return false;
    }

    private void bet(int area) {
        WrcController game = this.activity.getGame();
        int chip = game.getActionBar().getChip();
        // chip is an index into ActionBar.CHIPS; the chip's value, not its index, is compared with
        // the limit.
        if (ActionBar.CHIPS[chip] > game.getScoreCalculator().getMaxRaise()) {
            game.getMessageBox().show("超出可下注额度，请选择小一点的筹码");
            return;
        }
        game.getNetSession().sendBet((byte) chip, (byte) area);
    }

    public void recycle() {
        WrcActivity.recycleBitmap(this.pot);
        this.pot = null;
    }
}
