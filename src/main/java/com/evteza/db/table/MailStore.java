/*
 * Holds the content URI of the mails table served by GameDataProvider. getInstance ignores its
 * context and returns the one instance created when the class loads.
 */
package com.evteza.db.table;

import android.content.Context;
import android.net.Uri;

import com.evteza.db.provider.GameDataProvider;

/**
 * The mails table (system mails, one row per server id).
 */
public final class MailStore {
	private static final MailStore INSTANCE = new MailStore();
	private static final Uri CONTENT_URI = Uri.parse("content://" + GameDataProvider.AUTHORITY + "/mails");

	private MailStore() {
	}

	public static MailStore getInstance(Context context) {
		return INSTANCE;
	}

	public Uri getContentUri() {
		return CONTENT_URI;
	}
}
