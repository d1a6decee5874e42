package com.evteza.GoldenFlower.game;

/**
 * State of the five-seat table; it starts at STATE_LOADING.
 */
public enum GameState {
	STATE_LOADING, STATE_SITDOWN, STATE_READY, STATE_PLAY, STATE_GAMEEND
}
