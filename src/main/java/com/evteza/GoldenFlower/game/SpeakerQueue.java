package com.evteza.GoldenFlower.game;

/**
 * Speaker messages waiting for the info strip. Nothing at the table produces them yet, so the
 * queue is always empty.
 */
final class SpeakerQueue {
	boolean hasPending() {
		return false;
	}
}
