package com.evteza.GoldenFlower;

import com.evteza.callback.MessageListener;

/**
 * Asks the chat screen to reload its history whenever a message is stored.
 */
public final class MessageLoadListener implements MessageListener {
	private final ChattingActivity activity;

	public MessageLoadListener(ChattingActivity activity) {
		this.activity = activity;
	}

	public final void onMessageAdded() {
		this.activity.requestRefresh();
	}
}
