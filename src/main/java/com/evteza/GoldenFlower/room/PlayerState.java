/*
 * Tracks the local player's numeric state and ready flag; the predicates group the codes into
 * ranges, such as 4 and above for isOver and 2 to 3 for isWaiting. SeatView sets codes 4 to 6
 * while binding the banker seat.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.util.AppLog;

/**
 * 玩家本地状态机。
 */
public final class PlayerState {
    private WrcActivity activity;
    private int state;
    private boolean ready;

    public PlayerState(WrcActivity host) {
        this.activity = host;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int stateCode) {
        AppLog.debug("wrc", "++++++++++++++++++++++++  设置我的状态 : [[[" + stateCode + "]]]] +++++++++++++++++++");
        // The handler gets message 26 only on a real change, while the log line and the assignment
        // run on every call.
        if (this.state != stateCode) {
            this.activity.getHandler().sendEmptyMessage(26);
        }
        this.state = stateCode;
    }

    public final void setReady(boolean flag) {
        this.ready = flag;
    }

    public final boolean getReady() {
        return this.ready;
    }

    public final boolean isOver() {
        return this.state >= 4;
    }

    public final boolean isResultState() {
        return this.state == 4 || this.state == 5;
    }

    public final boolean canJoin() {
        // A locked room refuses joining whatever the state is.
        if (this.activity.getGame().getRoomInfo().isLocked()) {
            return false;
        }
        return this.state == 0;
    }

    public final boolean isIdle() {
        return this.state <= 1;
    }

    public final boolean needsAction() {
        // At 4 or above (a banker), action is still needed while bets lie on the table and the
        // player is not ready.
        return this.state == 3 || (this.state >= 4 && this.activity.getGame().getBetPanel().getOwn() > 0 && !this.ready);
    }

    public final boolean isWaiting() {
        return this.state == 2 || this.state == 3;
    }

    public final boolean isSeated() {
        return this.state == 1;
    }
}
