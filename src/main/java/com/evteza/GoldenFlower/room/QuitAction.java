/*
 * Info-panel action that asks the owning panel's activity to quit.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

final class QuitAction implements ActionCallback {
	final WrcInfoPanel owner;

	QuitAction(WrcInfoPanel infoPanel) {
		this.owner = infoPanel;
	}

	@Override
	public void onAction() {
		this.owner.activity.quit();
	}
}
