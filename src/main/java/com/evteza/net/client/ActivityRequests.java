package com.evteza.net.client;

/**
 * Activity centre requests on the lobby connection.
 */
public final class ActivityRequests {
	/** Makes sure the lobby connection is open before a request is sent. */
	public static void prepare() {
		SocketClient.getInstance().connect();
	}
}
