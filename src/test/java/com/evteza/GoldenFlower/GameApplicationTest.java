/*
 * Covers three parts of GameApplication: start-up cleaning of the notice, message and mail stores
 * by dattime, the level title thresholds, and the single pending-request slot. The cleaning test
 * places rows one second before a cutoff and exactly on it. It then reruns onCreate with
 * lastClearTime moved back to show the monthly clear.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.evteza.GoldenFlower.util.DateUtil;
import com.evteza.GoldenFlower.wrc.PendingRequest;
import com.evteza.db.provider.MessageStore;
import com.evteza.db.table.MailStore;
import com.evteza.db.table.NoticeStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
	@Test
	public void startDropsOldNoticesAndOnceAMonthOldMessagesAndMails() {
		GameApplication app = GameApplication.getInstance();
		Uri notices = NoticeStore.getInstance(app).getContentUri();
		Uri messages = MessageStore.getInstance(app).getContentUri();
		Uri mails = MailStore.getInstance(app).getContentUri();
		// The cutoff starts at midnight at the beginning of yesterday; a notice one second earlier
		// is dropped and one on it is kept.
		Calendar cut = Calendar.getInstance();
		cut.set(Calendar.HOUR_OF_DAY, 0);
		cut.set(Calendar.MINUTE, 0);
		cut.set(Calendar.SECOND, 0);
		cut.set(Calendar.MILLISECOND, 0);
		cut.add(Calendar.DAY_OF_MONTH, -1);
		// Row 1 lies one second before a cutoff, row 2 on it.
		insertAround(app, notices, cut);
		// Adding a day gives today's midnight, day 1 gives the first of this month, and minus one
		// month gives the first of last month, the message and mail cutoff.
		cut.add(Calendar.DAY_OF_MONTH, 1);
		cut.set(Calendar.DAY_OF_MONTH, 1);
		cut.add(Calendar.MONTH, -1);
		insertAround(app, messages, cut);
		insertAround(app, mails, cut);

		// The start Robolectric ran already cleared this month.
		app.onCreate();
		assertEquals(Arrays.asList(2), ids(app, notices));
		assertEquals(Arrays.asList(1, 2), ids(app, messages));
		assertEquals(Arrays.asList(1, 2), ids(app, mails));

		SharedPreferences prefs = app.getSharedPreferences("msg", 0);
		// Moving lastClearTime back to the first of last month makes the next onCreate clear
		// again. It drops row 1 of messages and mails and stores a later clear time.
		prefs.edit().putLong("lastClearTime", cut.getTimeInMillis()).commit();
		app.onCreate();
		assertEquals(Arrays.asList(2), ids(app, messages));
		assertEquals(Arrays.asList(2), ids(app, mails));
		assertTrue(prefs.getLong("lastClearTime", 0) > cut.getTimeInMillis());
	}

	/**
	 * Row 1 gets the cutoff minus 1000 ms and row 2 exactly the cutoff, both formatted through
	 * DateUtil.
	 */
	private static void insertAround(GameApplication app, Uri uri, Calendar cut) {
		ContentValues values = new ContentValues();
		values.put("_id", 1);
		values.put("dattime", DateUtil.format(new java.util.Date(cut.getTimeInMillis() - 1000)));
		app.getContentResolver().insert(uri, values);
		values.put("_id", 2);
		values.put("dattime", DateUtil.format(cut.getTime()));
		app.getContentResolver().insert(uri, values);
	}

	private static List<Integer> ids(GameApplication app, Uri uri) {
		List<Integer> ids = new ArrayList<Integer>();
		// Sorting by _id keeps the comparison with the expected lists independent of storage
		// order.
		try (Cursor cursor = app.getContentResolver().query(uri, new String[] {"_id"}, null, null, "_id")) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		}
		return ids;
	}

	@Test
	public void levelTitlesChangeAtEachThreshold() {
		assertEquals("犀利哥", GameApplication.levelTitleOf(Integer.MIN_VALUE));
		assertEquals("犀利哥", GameApplication.levelTitleOf(20000));
		assertEquals("极品屌丝", GameApplication.levelTitleOf(20001));
		assertEquals("极品屌丝", GameApplication.levelTitleOf(39999));
		assertEquals("临时工", GameApplication.levelTitleOf(40000));
		assertEquals("  主", GameApplication.levelTitleOf(2000000000));
		assertEquals(" 高进", GameApplication.levelTitleOf(2000000001));
		assertEquals(" 高进", GameApplication.levelTitleOf(Integer.MAX_VALUE));
	}

	@Test
	public void oneRequestIsKeptUntilCleared() {
		GameApplication app = GameApplication.getInstance();
		app.queueRequest(null, 1, 2);
		app.queueRequest("invite", 0, 2);
		assertFalse(app.hasPendingRequest());

		app.queueRequest("invite", 3, 77);
		PendingRequest first = app.getPendingRequest();
		app.queueRequest("apply", 4, 88);
		assertTrue(app.hasPendingRequest());
		assertSame(first, app.getPendingRequest());
		assertEquals("apply", first.getEvent());
		assertEquals(4, first.getType());
		assertEquals(88, first.getSender());

		app.clearPendingRequest();
		assertFalse(app.hasPendingRequest());
	}
}
