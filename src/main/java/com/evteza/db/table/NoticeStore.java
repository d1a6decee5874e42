/*
 * Holds the content URI of the notices table served by GameDataProvider. getInstance ignores its
 * context and returns the one instance created when the class loads.
 */
package com.evteza.db.table;

import android.content.Context;
import android.net.Uri;

import com.evteza.db.provider.GameDataProvider;

/**
 * The notices table (speaker notices).
 */
public final class NoticeStore {
	private static final NoticeStore INSTANCE = new NoticeStore();
	private static final Uri CONTENT_URI = Uri.parse("content://" + GameDataProvider.AUTHORITY + "/notices");

	private NoticeStore() {
	}

	public static NoticeStore getInstance(Context context) {
		return INSTANCE;
	}

	public Uri getContentUri() {
		return CONTENT_URI;
	}
}
