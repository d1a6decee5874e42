package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

final class ShowTimerAction implements ActionCallback {
	final WrcInfoPanel owner;

	ShowTimerAction(WrcInfoPanel infoPanel) {
		this.owner = infoPanel;
	}

	@Override
	public void onAction() {
		// Shows the result board only; no timer is touched here.
		this.owner.activity.getController().getResultBoard().show();
	}
}
