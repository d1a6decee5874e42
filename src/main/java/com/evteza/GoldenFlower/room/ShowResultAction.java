/*
 * Info-panel action that calls show() on the controller's tip box, a WrcResultPanel.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

final class ShowResultAction implements ActionCallback {
	final WrcInfoPanel owner;

	ShowResultAction(WrcInfoPanel infoPanel) {
		this.owner = infoPanel;
	}

	@Override
	public void onAction() {
		this.owner.activity.getController().getTipBox().show();
	}
}
