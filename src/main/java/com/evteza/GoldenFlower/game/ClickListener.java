package com.evteza.GoldenFlower.game;

/**
 * Click of a StateButton.
 */
public interface ClickListener {
	void onClick();
}
