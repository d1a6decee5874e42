/*
 * Opens the activity's horn dialog when the panel's bighorn button is clicked, reaching the
 * activity through the panel's package-private field.
 */
package com.evteza.GoldenFlower.room;

final class WrcInfoPanelListener implements ButtonListener {

	final WrcInfoPanel panel;

	WrcInfoPanelListener(WrcInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onButtonClicked() {
		panel.activity.getHornDialog().show();
	}

}
