package com.evteza.GoldenFlower.game;

/**
 * Called when a touch area is released inside.
 */
public interface ActionCallback {
	void onAction();
}
