/*
 * Close-area callback that hides the result panel it was constructed with.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.ActionCallback;

final class WrcResultPanelListener implements ActionCallback {

	final WrcResultPanel board;

	WrcResultPanelListener(WrcResultPanel board) {
		this.board = board;
	}

	@Override
	public final void onAction() {
		board.hide();
	}

}
