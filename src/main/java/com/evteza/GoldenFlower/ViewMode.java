package com.evteza.GoldenFlower;

/**
 * Which part of the activity centre is showing.
 */
enum ViewMode {
	MODE_LIST, MODE_DETIAL
}
