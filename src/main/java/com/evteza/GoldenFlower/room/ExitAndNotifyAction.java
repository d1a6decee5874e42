/*
 * Info-panel action that shows loading first, then reaches the network session through the panel's
 * activity and controller to send the room-list request.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

/**
 * 回调：显示加载并请求房间列表
 */
final class ExitAndNotifyAction implements ActionCallback {
	final WrcInfoPanel owner;

	ExitAndNotifyAction(WrcInfoPanel infoPanel) {
		this.owner = infoPanel;
	}

	@Override
	public void onAction() {
		this.owner.activity.showLoading();
		this.owner.activity.getController().getNetSession().sendRequestRoomList();
	}
}
