/*
 * Switches the room to STATE_ADD once the chip stack reports ready: it plays the STATE_ADD
 * animation from the current frame, then sets the state.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.game.StateCallback;

final class AddStateCallback implements StateCallback {
	final WrcController owner;
	AddStateCallback(WrcController controller) {
		 this.owner = controller;
	}

	@Override
	public void onReady() {
		this.owner.animator.play(GameState.STATE_ADD, this.owner.animator.getCurrent());
		this.owner.setState(GameState.STATE_ADD);
	}
}
