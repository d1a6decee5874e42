package com.evteza.GoldenFlower.game;

/**
 * Called when a staged animation has finished.
 */
public interface StateCallback {
	void onReady();
}
