package com.evteza.sdk.stat;

import com.evteza.GoldenFlower.util.AppLog;

/**
 * Stand-in for the statistics SDK, which is not part of this program: init does nothing and
 * report only logs.
 */
public final class NetworkInit {
	public static void init() {
	}

	public static void report(int value, int code) {
		AppLog.info("NetworkInit", "report " + code + ": " + value);
	}
}
