/*
 * Handles taps on the banker seat: ignored while the sit panel shows, a long toast when the seat's
 * last user id is 0, otherwise the rank panel for that user.
 */
package com.evteza.GoldenFlower.room;

import android.widget.Toast;

import com.evteza.GoldenFlower.game.ActionCallback;

/**
 * 庄家座位点击事件
 */
final class SecondSeatTapListener implements ActionCallback {
    final TableManager table;

    SecondSeatTapListener(TableManager table) {
        this.table = table;
    }

    @Override
    public final void onAction() {
        if (this.table.activity.getGame().getSitPanel().isShowing()) {
            return;
        }
        if (this.table.seats[1].getLastUserId() == 0) {
            Toast.makeText(this.table.activity, "系统坐庄，无法查看个人资料哦^_^", Toast.LENGTH_LONG).show();
            return;
        }
        this.table.activity.getGame().getRankPanel().show(this.table.seats[1].getLastUserId());
    }
}
