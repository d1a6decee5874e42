package com.evteza.protocol;

import org.json.JSONObject;

/**
 * One JSON message from the lobby server; its fields sit beside "type".
 */
public final class ServerResponse {
	private final JSONObject body;

	public ServerResponse(JSONObject body) {
		this.body = body;
	}

	public JSONObject getBody() {
		return this.body;
	}

	public String getType() {
		return this.body.optString("type");
	}
}
