/*
 * Exposes three SQLite tables through content URIs, using one database that the helper made in
 * onCreate opens on first use. Each call matches the URI to a code: half the code picks the table,
 * and an odd code means the last path segment filters on "_id". where and args build the filter
 * and its arguments together, so the placeholders and values line up. Unknown URIs throw
 * IllegalArgumentException.
 */
package com.evteza.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the tables messages, mails and notices. "_id" is the server's id and is not unique;
 * a path "table/#" selects the rows with that "_id".
 */
public final class GameDataProvider extends ContentProvider {
	public static final String AUTHORITY = "com.fhzjh.cmge.provider";
	private static final String[] TABLES = {"messages", "mails", "notices"};
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteOpenHelper helper;

	static {
		// Code 2*i is table i, 2*i+1 one id in it.
		for (int i = 0; i < TABLES.length; i++) {
			// messages gets codes 0 and 1, mails 2 and 3, notices 4 and 5. For example, "mails/7"
			// matches 3, and 3 / 2 = 1 picks mails.
			MATCHER.addURI(AUTHORITY, TABLES[i], 2 * i);
			MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
		}
	}

	@Override
	public boolean onCreate() {
		this.helper = new Helper(getContext());
		return true;
	}

	private static int match(Uri uri) {
		int code = MATCHER.match(uri);
		// A path like "messages/abc" also ends here, since # matches only digits.
		if (code < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	// An item URI adds "_id=?" with its last path segment as the first argument.
	private static String where(Uri uri, String selection) {
		if (match(uri) % 2 == 0) {
			return selection;
		}
		// For example, "notices/4" with selection "status=1" gives "_id=? AND (status=1)", and
		// args puts "4" before the caller's own arguments.
		return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (match(uri) % 2 == 0) {
			return selectionArgs;
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] all = new String[count + 1];
		all[0] = uri.getLastPathSegment();
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, all, 1, count);
		}
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = TABLES[match(uri) / 2];
		return this.helper.getReadableDatabase().query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int table = match(uri) / 2;
		long row = this.helper.getWritableDatabase().insert(TABLES[table], null, values);
		// Table 0 is messages, so only message inserts, including those through an item URI,
		// notify the MessageStore listeners, and they run on the calling thread.
		if (table == 0) {
			MessageStore.getInstance(getContext()).notifyAdded();
		}
		// The appended id is the row id that SQLite's insert returns, not the "_id" column.
		return ContentUris.withAppendedId(uri, row);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = TABLES[match(uri) / 2];
		return this.helper.getWritableDatabase().update(table, values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = TABLES[match(uri) / 2];
		return this.helper.getWritableDatabase().delete(table, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.fhzjh." + TABLES[match(uri) / 2];
	}

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "goldenflower.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No table declares a key, so the same "_id" can appear in several rows.
			db.execSQL("CREATE TABLE messages (_id INTEGER, content TEXT, dattime TEXT, receiver INTEGER, sender INTEGER, isread INTEGER)");
			db.execSQL("CREATE TABLE mails (_id INTEGER, title TEXT, content TEXT, dattime TEXT)");
			db.execSQL("CREATE TABLE notices (_id INTEGER, content TEXT, class INTEGER, dattime TEXT, status INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
