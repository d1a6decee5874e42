package com.evteza.socket;

/**
 * Receives the events of every connection, on that connection's reader thread.
 */
public interface SocketListener {
	void onConnectionCreated(int socketId, Connection connection);

	void onSocketEvent(SocketEvent event, SocketMessage message);
}
