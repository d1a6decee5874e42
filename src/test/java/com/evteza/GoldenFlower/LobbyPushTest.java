/*
 * Pushes frames from a local lobby server to a connected SocketClient and checks what the app does
 * with them. It looks at rows in the message, mail and notice stores, values on GameApplication,
 * recharge results routed to a handler or to the table screen, and a reconnect after the server
 * restarts. setUp starts the lobby, resets the client and connects before each test.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.db.provider.MessageStore;
import com.evteza.db.table.MailStore;
import com.evteza.db.table.NoticeStore;
import com.evteza.net.client.SocketClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.LobbyServer;

@RunWith(RobolectricTestRunner.class)
public class LobbyPushTest {
	private LobbyServer lobby;
	private GameApplication app;

	@Before
	public void setUp() throws Exception {
		this.lobby = Host.startLobby();
		Host.freshLobbyClient();
		this.app = GameApplication.getInstance();
		SocketClient.getInstance().connect();
	}

	@After
	public void tearDown() throws Exception {
		this.lobby.close();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		assertTrue("timed out", Host.await(done));
	}

	private Cursor rows(Uri uri) {
		return this.app.getContentResolver().query(uri, null, null, null, "_id");
	}

	private int count(Uri uri) {
		try (Cursor cursor = rows(uri)) {
			return cursor.getCount();
		}
	}

	@Test
	public void pushesAreStoredAndApplied() throws Exception {
		Uri messages = MessageStore.getInstance(this.app).getContentUri();
		AtomicInteger added = new AtomicInteger();
		MessageStore.getInstance(this.app).addListener(added::incrementAndGet);
		this.lobby.pushUserMessage(5, 42, 7, "你好");
		this.lobby.pushMail(9, "公告", "内容", "2026-01-02 03:04:05");
		this.lobby.pushMail(9, "公告", "内容", "2026-01-02 03:04:05");
		this.lobby.pushNotice(3, "喇叭", 2);
		this.lobby.pushOther(1, 2, 3, 4);
		this.lobby.pushRoomPeople();
		this.lobby.pushOnline(1234);
		// One connection keeps the order, so the last push arriving means all did.
		await(() -> this.app.getOlsValue() == 1234);
		MessageStore.getInstance(this.app).close();

		try (Cursor cursor = rows(messages)) {
			assertTrue(cursor.moveToFirst());
			assertEquals(1, cursor.getCount());
			assertEquals(5, cursor.getInt(cursor.getColumnIndex("_id")));
			assertEquals("你好", cursor.getString(cursor.getColumnIndex("content")));
			assertEquals(42, cursor.getInt(cursor.getColumnIndex("sender")));
			assertEquals(7, cursor.getInt(cursor.getColumnIndex("receiver")));
		}
		try (Cursor cursor = rows(MailStore.getInstance(this.app).getContentUri())) {
			assertTrue(cursor.moveToFirst());
			assertEquals(1, cursor.getCount());
			assertEquals("2026-01-02 03:04:05", cursor.getString(cursor.getColumnIndex("dattime")));
		}
		try (Cursor cursor = rows(NoticeStore.getInstance(this.app).getContentUri())) {
			assertTrue(cursor.moveToFirst());
			assertEquals(2, cursor.getInt(cursor.getColumnIndex("class")));
			assertEquals(0, cursor.getInt(cursor.getColumnIndex("status")));
		}
		assertTrue(this.app.hasNewMail());
		assertEquals(1, this.app.getLoginAwards());
		assertEquals(3, this.app.getSpeakerPrice());
		assertEquals(4, this.app.getNoFeeCount());

		// Listeners hear inserts only: marking a row read (an item update) tells no one.
		assertEquals(1, added.get());
		ContentValues read = new ContentValues();
		read.put("isread", 1);
		MessageStore.getInstance(this.app).addListener(added::incrementAndGet);
		// The item URI withAppendedId(messages, 5) targets the pushed row alone, so exactly one
		// row changes.
		assertEquals(1, this.app.getContentResolver().update(ContentUris.withAppendedId(messages, 5), read, null, null));
		MessageStore.getInstance(this.app).close();
		assertEquals(1, added.get());
	}

	@Test
	public void rechargeResultReachesTheHandlerOrElseTheTable() throws Exception {
		Uri messages = MessageStore.getInstance(this.app).getContentUri();
		List<Integer> results = new CopyOnWriteArrayList<Integer>();
		this.app.setHandler(new Handler(Looper.getMainLooper(), msg -> results.add(msg.what)));
		this.lobby.pushOther(0, 0, 0, 5);
		this.lobby.pushUserMessage(1, 0, 7, "充值成功，获得10000金币");
		this.lobby.pushUserMessage(2, 0, 7, "充值失败");
		this.lobby.pushUserMessage(3, 99, 7, "充值成功");
		await(() -> count(messages) == 3);
		// Idling delivers the messages posted to the main-looper handler before the list is
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(GameApplication.MSG_RECHARGE_SUCCESS, GameApplication.MSG_RECHARGE_FAILURE), results);
		assertEquals(0, this.app.getNoFeeCount());

		// With no handler set, success goes to the open table screen.
		AtomicInteger tableCalls = new AtomicInteger();
		this.app.setHandler(null);
		// The subclass only counts onRechargeSuccess calls, the route taken once the handler is
		// null.
		this.app.setGameActivity(new GameActivity() {
			@Override
			public void onRechargeSuccess() {
				tableCalls.incrementAndGet();
			}
		});
		this.lobby.pushUserMessage(4, 0, 7, "充值成功");
		await(() -> tableCalls.get() == 1);
	}

	@Test
	public void aSendAfterTheServerWentAwayReconnects() throws Exception {
		AtomicInteger replies = new AtomicInteger();
		SocketClient client = SocketClient.getInstance();
		client.registerHandler("EnterActivityCenterRsp", response -> replies.incrementAndGet());
		byte[] request = "{'type':'EnterActivityCenterReq','sid':'s'}".getBytes("UTF-8");
		for (int round = 1; round <= 2; round++) {
			// Registered inside the loop because round 2 talks to a new LobbyServer object.
			this.lobby.on("EnterActivityCenterReq", (from, body) -> LobbyServer.typed("EnterActivityCenterRsp"));
			client.send(request);
			int expected = round;
			await(() -> replies.get() == expected);
			// Each server instance must have received just this one request.
			assertEquals(1, this.lobby.received().size());
			this.lobby.close();
			this.lobby = Host.startLobby();
		}
	}
}
