/*
 * Holds one request's event name, type and sender id in plain mutable fields; nothing is checked,
 * and unset fields stay null or 0.
 */
package com.evteza.GoldenFlower.wrc;

/**
 * The one request GameApplication keeps until it is handled.
 */
public final class PendingRequest {
	private String event;
	private int type;
	private int sender;

	public String getEvent() {
		return this.event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSender() {
		return this.sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}
}
