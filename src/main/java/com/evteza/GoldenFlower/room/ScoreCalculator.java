/*
 * Derives betting amounts for the local seat from live game state reached through the activity.
 * The stake and the bet totals are bet panel counts scaled by 10000 and by the multiplier. The
 * raise caps combine seat 0's displayed chips, the limit and seat 1's displayed score. The
 * multiplier starts at 1 and the limit at 0 until their setters run, and every getter re-reads the
 * table, so results follow the current round.
 */
package com.evteza.GoldenFlower.room;

/**
 * 炸金花 - 积分计算器
 */
public final class ScoreCalculator {
    private WrcActivity activity;
    private int multiplier;
    private int limit;

    public ScoreCalculator(WrcActivity activity) {
        this.activity = activity;
        multiplier = 1;
    }

    public final int getStake() {
        return multiplier * 10000;
    }

    public final void setMultiplier(int mult) {
        multiplier = mult;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int lmt) {
        limit = lmt;
    }

    public final int getSeatChips() {
        return activity.getGame().getTableManager().getSeat(0).getDisplayScore();
    }

    public final int getTotalBets() {
        return activity.getGame().getBetPanel().getTotal() * 10000;
    }

    public final int getTotalStake() {
        return getTotalBets() * multiplier;
    }

    /**
     * If the player state reports over, chips count only in STATE_END or STATE_WAITING and are 0
     * otherwise. During STATE_ADD or STATE_OPEN the scaled stake is taken back out; for example
     * chips 500000, bets 20000 and multiplier 3 give 500000 + 20000 - 60000 = 460000.
     */
    public final int getRemainingCost() {
        int remaining;
        GameState state = activity.getGame().getState();

        if (activity.getGame().getPlayerState().isOver()) {
            if (state == GameState.STATE_END || state == GameState.STATE_WAITING) {
                remaining = getSeatChips();
            } else {
                remaining = 0;
            }
        } else if (state == GameState.STATE_ADD || state == GameState.STATE_OPEN) {
            remaining = getSeatChips() + getTotalBets() - getTotalStake();
        } else {
            remaining = getSeatChips();
        }

        return remaining;
    }

    /**
     * The result is the lower of what the remaining balance buys per multiplier unit and what the
     * limit and opponent allow; both this and getMaxAllowed divide by multiplier, so it must stay
     * nonzero.
     */
    public final int getMaxRaise() {
        int maxByBalance = getRemainingCost() / multiplier;
        int maxAffordable = getMaxAffordable();
        return Math.min(maxByBalance, maxAffordable);
    }

    public final int getMaxAffordable() {
        int space = limit - getTotalBets();
        int maxRaise = getMaxAllowed();
        return Math.min(space, maxRaise);
    }

    public final int getMaxAllowed() {
        int opponentBet = activity.getGame().getTableManager().getSeat(1).getDisplayScore();
        int myBet = activity.getGame().getBetPanel().getOwn() * 10000;
        // Example: opponent score 90000, own bet count 2 (20000 scaled) and multiplier 2 give
        // (90000 - 40000) / 2 = 25000.
        return (opponentBet - myBet * multiplier) / multiplier;
    }
}
