package com.evteza.GoldenFlower.net.callback;

import com.evteza.protocol.ServerResponse;

/**
 * Handler for one lobby message type; called on the socket reader thread.
 */
public interface ResponseCallback {
	void onResponse(ServerResponse response);
}
