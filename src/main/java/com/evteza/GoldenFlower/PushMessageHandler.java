/*
 * Dispatches each lobby push by its type string to the matching GameApplication store or handler
 * method. Afterwards every push, whether stored or not, goes to the application's current event
 * listener.
 */
package com.evteza.GoldenFlower;

import com.evteza.GoldenFlower.net.callback.ResponseCallback;
import com.evteza.protocol.ServerResponse;

/**
 * Routes the lobby's pushes to GameApplication, then hands each to its event listener if set.
 */
public final class PushMessageHandler implements ResponseCallback {
	private final GameApplication app;

	public PushMessageHandler(GameApplication app) {
		this.app = app;
	}

	@Override
	public void onResponse(ServerResponse response) {
		// A switch on a String throws NullPointerException if getType returns null.
		switch (response.getType()) {
		case "UserMessagePush":
			this.app.saveMessages(response);
			break;
		case "SystemMessagePush":
			this.app.saveMails(response);
			break;
		case "SpeakerMessagePush":
			this.app.saveNotices(response);
			break;
		case "OtherMessagePush":
			this.app.handleOtherMsg(response);
			break;
		case "olsPush":
			this.app.setOls(response);
			break;
		default:
			// GameRoomPeopleNumsPush: nothing is stored
			break;
		}
		// The listener is read again on each push, so it can change between pushes. It runs on the
		// caller's thread, after the store step.
		ResponseCallback listener = this.app.getEventListener();
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
