package com.evteza.GoldenFlower.room;

/**
 * One bet area: its total, the player's own bet and its result (0 none, 1 lose, 2 win).
 */
public final class BetArea {
    private int amount;
    private int own;
    private int state;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    int getAmount() {
        return this.amount;
    }

    void setOwn(int own) {
        this.own = own;
    }

    int getOwn() {
        return this.own;
    }

    void setState(int state) {
        this.state = state;
    }

    int getState() {
        return this.state;
    }
}
