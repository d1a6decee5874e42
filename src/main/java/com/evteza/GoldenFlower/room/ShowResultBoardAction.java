/*
 * Opens the result board of the owning panel's activity controller each time the action fires.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

final class ShowResultBoardAction implements ActionCallback {
	final WrcInfoPanel owner;

	ShowResultBoardAction(WrcInfoPanel infoPanel) {
		this.owner = infoPanel;
	}

	@Override
	public void onAction() {
		this.owner.activity.getController().getResultBoard().show();
	}
}
