/*
 * When playerState.isOver() is true, opens dialog 1; otherwise shows loading and asks the network
 * session for the user list.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

final class InviteOrLeaveAction implements ActionCallback {
	final WrcInfoPanel owner;

	InviteOrLeaveAction(WrcInfoPanel infoPanel) {
		this.owner = infoPanel;
	}

	@Override
	public void onAction() {
		if (this.owner.activity.getController().getPlayerState().isOver()) {
			this.owner.activity.showDialog(1);
		} else {
			this.owner.activity.showLoading();
			this.owner.activity.getController().getNetSession().sendRequestUserList();
		}
	}
}
