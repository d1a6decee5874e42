package com.evteza.GoldenFlower;

/**
 * Look of the title-bar profile header.
 */
enum HeaderStyle {
	FOR_COMMON
}
