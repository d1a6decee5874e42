package com.evteza.GoldenFlower.room;

import android.util.SparseIntArray;

/**
 * The round's bets in coins: the four area totals and the player's own bets, plus the assets the
 * server reported for invited partners.
 */
public final class BetPanel {
    private final BetArea[] areas = new BetArea[4];
    private final SparseIntArray userAssets = new SparseIntArray();

    public BetPanel(WrcActivity activity) {
        for (int i = 0; i < 4; i++) {
            this.areas[i] = new BetArea();
        }
    }

    public BetArea getArea(int area) {
        return this.areas[area];
    }

    /** bets: 4 area totals, then the 4 own bets. */
    public void setBets(int[] bets, boolean animate) {
        for (int i = 0; i < 4; i++) {
            this.areas[i].setAmount(bets[i]);
            this.areas[i].setOwn(bets[4 + i]);
        }
    }

    /** Area results of the round. */
    public void update(int[] states) {
        for (int i = 0; i < 4; i++) {
            this.areas[i].setState(states[i]);
        }
    }

    /** Sets every total, own bet and result to the value (0 clears the round). */
    public void update(int value) {
        for (BetArea area : this.areas) {
            area.setAmount(value);
            area.setOwn(value);
            area.setState(value);
        }
    }

    /**
     * Bet on the seat's side: the own bets for seat 0. Nothing records a stake of the banker side
     * (seat 1), so that side has none: other players' bets never lower the banker's coins.
     */
    public int getAmount(int side) {
        if (side == 1) {
            return 0;
        }
        int sum = 0;
        for (BetArea area : this.areas) {
            sum += area.getOwn();
        }
        return sum;
    }

    /** The player's own bets in units of 10 000. */
    public int getTotal() {
        return this.getAmount(0) / 10000;
    }

    /** All bets on the table in units of 10 000. */
    public int getOwn() {
        int sum = 0;
        for (BetArea area : this.areas) {
            sum += area.getAmount();
        }
        return sum / 10000;
    }

    /** No message tells the partner minimum, so any assets do. */
    public int getMinAssets() {
        return 0;
    }

    public void setUserAssets(int userId, int assets) {
        this.userAssets.put(userId, assets);
    }

    public void recycle() {
        this.userAssets.clear();
    }
}
