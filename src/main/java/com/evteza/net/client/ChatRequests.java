/*
 * Sends private chat messages to the lobby as UTF-8 JSON carrying the session id, and routes the
 * replies to ChattingActivity on the lobby reader thread. sendChat does not register anything, so
 * replies reach the handler only after getInstance has run.
 */
package com.evteza.net.client;

import com.evteza.GoldenFlower.ChattingActivity;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.net.callback.ResponseCallback;
import com.evteza.protocol.ServerResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private chat requests to the lobby. The reply carries the user's gold.
 */
public final class ChatRequests implements ResponseCallback {
	private static final ChatRequests instance = new ChatRequests();

	private ChatRequests() {
	}

	/** Makes sure the reply handler is registered on the lobby connection. */
	public static ChatRequests getInstance() {
		SocketClient client = SocketClient.getInstance();
		// Locking the client takes the same monitor as its synchronized methods, so another caller
		// cannot slip in between the check and the registration.
		synchronized (client) {
			if (!client.hasHandler("SendUserMessageRsp")) {
				client.registerHandler("SendUserMessageRsp", instance);
			}
		}
		return instance;
	}

	public static void sendChat(String content, int receiverId) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "SendUserMessageReq");
			json.put("sid", GameApplication.getInstance().getSid());
			json.put("receiver", receiverId);
			json.put("content", content);
			SocketClient.getInstance().send(json.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void onResponse(ServerResponse response) {
		ChattingActivity.handleGoldResponse(response);
	}
}
