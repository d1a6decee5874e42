/*
 * Holds fifteen card bytes and four area results fed in by network updates, and draws five
 * three-card hands face up or face down over the pot areas. setStage() gates all drawing.
 * showCards() starts a reveal that update() advances one hand every ten frames, while update(int)
 * jumps straight to fully open or closed. Card positions come from cardX and cardY, which use
 * PotView's area layout so that each hand sits inside its area.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;
import com.evteza.GoldenFlower.wrc.net.RoundRecord;

import java.util.Arrays;

/**
 * Three cards for the banker (hand 0) and each of the four areas (hands 1-4); card c of hand h is
 * cards[3h+c]: 1-52 by suit, then rank, 0 face down. Hands turn over one by one when shown.
 */
public final class HandView {
    /**
     * Indexed by (value - 1) / 13; the odd indexes, hearts and diamonds, draw red.
     */
    private static final String SUITS = "♠♥♣♦";
    private static final String[] RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
    private final WrcActivity activity;
    private final Bitmap back;
    private final Bitmap face;
    /**
     * Five hands of three cards, so hand 4 card 2 is index 14.
     */
    private final byte[] cards = new byte[15];
    /**
     * Indexed by area, that is hand - 1. A 0 draws no verdict, 2 draws a win label, and any other
     * value above 0 draws a loss label.
     */
    private int[] results = new int[4];
    private int stage;
    private boolean open;
    /**
     * Number of hands turned so far: areas 1 to shown are face up, and the banker joins them at 5.
     */
    private int shown;
    private int frame;

    public HandView(WrcActivity activity) {
        this.activity = activity;
        this.back = activity.loadBitmap(R.drawable.wrc_card_back);
        this.face = activity.loadBitmap(R.drawable.wrc_card);
    }

    static int cardX(int hand, int card) {
        // Banker cards start at x 340; area cards start 14 units right of the area's left edge, 44
        // units apart. Hand 2 card 1: left(1) = 305, plus 14 is 319, plus 44 is 363.
        return (hand == 0 ? 340 : PotView.left(hand - 1) + 14) + card * 44;
    }

    static int cardY(int hand) {
        return hand == 0 ? 62 : PotView.TOP + 8;
    }

    /** 0 hides the hands, 1 shows them dealt, 4 adds the area results. */
    public void setStage(int stage) {
        this.stage = stage;
    }

    public void showCards() {
        this.open = true;
        this.shown = 0;
    }

    public void update() {
        // showCards() does not reset the frame counter, so the first hand may turn in fewer than
        // ten frames. After that, one more hand turns every ten frames until shown reaches 5.
        if (this.open && this.shown < 5 && ++this.frame % 10 == 0) {
            this.shown++;
        }
    }

    /** Card state 2 (the opening phase) means the cards are already open; betting clears the results. */
    public void update(int cardState) {
        this.open = cardState == 2;
        // Any card state other than 2 closes every hand and drops the verdicts.
        this.shown = this.open ? 5 : 0;
        if (!this.open) {
            this.results = new int[4];
        }
    }

    public void update(byte[] cards) {
        // Copies at most 15 bytes; a shorter array leaves the remaining cards as they were.
        System.arraycopy(cards, 0, this.cards, 0, Math.min(cards.length, this.cards.length));
    }

    public void update(RoundRecord record) {
        // Cloned so the view keeps its own copy of the record's results.
        this.results = record.getResults().clone();
    }

    public void reset(int stage) {
        // shown is left as it is; with open false, no hand draws face up until the next
        // showCards() or update(2).
        Arrays.fill(this.cards, (byte) 0);
        this.results = new int[4];
        this.open = false;
        this.stage = stage;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.stage == 0) {
            return;
        }
        paint.setTextSize(ScreenUtil.scaleTextSize(18));
        for (int hand = 0; hand < 5; hand++) {
            // The areas turn over first, the banker last.
            boolean up = this.open && (hand == 0 ? this.shown >= 5 : hand <= this.shown);
            for (int card = 0; card < 3; card++) {
                int value = this.cards[3 * hand + card];
                int x = cardX(hand, card);
                int y = cardY(hand);
                // A zero byte stays a card back, even on a hand that has turned.
                if (up && value != 0) {
                    this.activity.getPainter().drawBitmap(this.face, x, y, canvas, paint);
                    // Value 14 gives suit 13 / 13 % 4 = 1, a red heart, and rank 13 % 13 = 0,
                    // which is "A".
                    int suit = (value - 1) / 13 % 4;
                    paint.setColor(suit % 2 == 1 ? 0xffd00000 : 0xff000000);
                    this.activity.getPainter().drawText(String.valueOf(SUITS.charAt(suit)), x + 4, y + 22, canvas, paint);
                    this.activity.getPainter().drawText(RANKS[(value - 1) % 13], x + 4, y + 46, canvas, paint);
                } else {
                    this.activity.getPainter().drawBitmap(this.back, x, y, canvas, paint);
                }
            }
            // cardX(hand, 3) is where a fourth card would go, so the verdict sits just right of
            // the hand.
            if (hand > 0 && this.stage == 4 && this.results[hand - 1] > 0) {
                paint.setColor(this.results[hand - 1] == 2 ? 0xffffd700 : 0xffb0b0b0);
                this.activity.getPainter().drawText(this.results[hand - 1] == 2 ? "赢" : "输", cardX(hand, 3) + 2, cardY(hand) + 30, canvas, paint);
            }
        }
    }
}
