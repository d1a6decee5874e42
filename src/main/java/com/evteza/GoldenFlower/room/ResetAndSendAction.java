/*
 * Shows loading, then posts empty message 29 to the activity's handler, so that work runs later on
 * the handler's thread.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

/**
 * 回调：显示加载并发送消息 29
 */
final class ResetAndSendAction implements ActionCallback { 
	final WrcInfoPanel owner;

	ResetAndSendAction(WrcInfoPanel infoPanel) {
		this.owner = infoPanel;
	}

	@Override
	public void onAction() {
		this.owner.activity.showLoading();
		this.owner.activity.getHandler().sendEmptyMessage(29);
	}
}
