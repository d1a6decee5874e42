package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The chat screen's handler on the main thread: message 3 reloads the history.
 */
public final class MessageHandlerCallback extends Handler {
	private final ChattingActivity activity;

	public MessageHandlerCallback(ChattingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 3) {
			this.activity.loadMessages();
		}
	}
}
