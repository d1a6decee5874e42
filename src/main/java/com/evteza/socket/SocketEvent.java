package com.evteza.socket;

/**
 * What a connection reports to the listeners: connected, one message received, closed.
 */
public enum SocketEvent {
	SOCK_CONNECT, SOCK_DATA, SOCK_CLOSE
}
