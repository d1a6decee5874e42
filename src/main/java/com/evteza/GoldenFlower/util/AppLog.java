/*
 * Routes the app's log calls to android.util.Log at verbose, debug, info or error level.
 */
package com.evteza.GoldenFlower.util;

import android.util.Log;

/**
 * Thin wrapper on android.util.Log.
 */
public final class AppLog {
	private AppLog() {
	}

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Only the error level takes a Throwable, whose stack trace Log.e adds to the message.
	 */
	public static void error(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
