package com.evteza.callback;

/**
 * Told after a row is inserted into the messages table, on the inserting thread.
 */
public interface MessageListener {
	void onMessageAdded();
}
