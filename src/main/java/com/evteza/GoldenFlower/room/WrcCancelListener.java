/*
 * When the dialog is cancelled, hides the rank panel once a game exists and has left
 * STATE_LOADING; otherwise it quits the activity with code 1.
 */
package com.evteza.GoldenFlower.room;

import android.content.DialogInterface;

final class WrcCancelListener implements DialogInterface.OnCancelListener {

	final WrcActivity activity;

	WrcCancelListener(WrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// 未进入游戏或仍在加载时直接退出
		if (activity.game != null && activity.game.getState() != GameState.STATE_LOADING) {
			activity.game.getRankPanel().hide();
		} else {
			activity.quit(1);
		}
	}

}
