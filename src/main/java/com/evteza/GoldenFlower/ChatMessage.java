package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * One line of the private chat. Type 0 is from the friend, type 1 is the user's own.
 */
public final class ChatMessage implements Comparable<ChatMessage> {
	private final int type;
	private final String content;
	private final Date date;
	private final Bitmap avatar;

	public ChatMessage(int type, String content, Date date, Bitmap avatar) {
		this.type = type;
		this.content = content;
		this.date = date;
		this.avatar = avatar;
	}

	public final int getType() {
		return this.type;
	}

	public final String getContent() {
		return this.content;
	}

	public final Bitmap getAvatar() {
		return this.avatar;
	}

	/** Oldest first. */
	public final int compareTo(ChatMessage other) {
		return this.date.compareTo(other.date);
	}
}
