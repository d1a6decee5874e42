package com.evteza.db.provider;

import android.content.Context;
import android.net.Uri;

import com.evteza.callback.MessageListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages table (user and system messages) and its insert listeners.
 */
public final class MessageStore {
	private static final MessageStore INSTANCE = new MessageStore();
	private static final Uri CONTENT_URI = Uri.parse("content://" + GameDataProvider.AUTHORITY + "/messages");
	private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	private MessageStore() {
	}

	public static MessageStore getInstance(Context context) {
		return INSTANCE;
	}

	public Uri getContentUri() {
		return CONTENT_URI;
	}

	public void addListener(MessageListener listener) {
		this.listeners.add(listener);
	}

	// Drops the listeners.
	public void close() {
		this.listeners.clear();
	}

	// Called by the provider after an insert; updates tell no one.
	void notifyAdded() {
		for (MessageListener listener : this.listeners) {
			listener.onMessageAdded();
		}
	}
}
