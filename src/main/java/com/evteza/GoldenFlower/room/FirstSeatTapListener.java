/*
 * Opens the rank panel for the user last bound to the own seat, seat 0, when that seat's touch
 * area is tapped.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

/**
 * 自己座位点击事件
 */
final class FirstSeatTapListener implements ActionCallback {
    final TableManager table;
    FirstSeatTapListener(TableManager table) {
        this.table = table;
    }

    @Override
    public final void onAction() {
        int lastUserId = this.table.seats[0].getLastUserId();
        this.table.activity.getGame().getRankPanel().show(lastUserId);
    }
}
