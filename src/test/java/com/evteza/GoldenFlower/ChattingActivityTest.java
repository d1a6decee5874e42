/*
 * Exercises the chat screen for friend 20002 while signed in as 10001. setUp starts a lobby whose
 * ChatAnswers answer for sid-10001 with 777 gold, then signs in with 500. store and stored write
 * and read rows of the message provider directly, and shown renders every adapter row to tell
 * incoming lines from outgoing ones. The tests cover history order and read marking, the
 * add-friend dialog for strangers, sending a line, and a pushed line that arrives while the screen
 * is open.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.db.provider.MessageStore;
import com.evteza.net.client.SocketClient;
import com.evteza.protocol.ServerResponse;
import com.fhzjh.cmge.R;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.ChatAnswers;
import stubs.LobbyServer;

@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
	private static final int ME = 10001;
	private static final int FRIEND = 20002;
	private LobbyServer lobby;
	private GameApplication app;
	private Uri messages;
	private ActivityController<ChattingActivity> controller;

	@Before
	public void setUp() throws Exception {
		this.lobby = Host.startLobby();
		// 777 differs from the 500 used at sign-in, so the send test can see the gold in the reply
		// being applied.
		new ChatAnswers(this.lobby).user("sid-10001", ME, 777);
		Host.freshLobbyClient();
		Host.signIn(ME, "sid-10001", "我", 500);
		this.app = GameApplication.getInstance();
		this.messages = MessageStore.getInstance(this.app).getContentUri();
	}

	@After
	public void tearDown() throws Exception {
		if (this.controller != null) {
			this.controller.destroy();
		}
		this.lobby.close();
	}

	/**
	 * The stranger flag decides between showing the nickname and showing the add-friend icon. The
	 * controller is kept so that tearDown can destroy the screen.
	 */
	private ChattingActivity open(boolean stranger) {
		Bundle info = new Bundle();
		info.putBoolean("friend_stranger", stranger);
		info.putInt("friend_id", FRIEND);
		info.putString("friend_nick", "小红");
		Intent intent = new Intent(this.app, ChattingActivity.class).putExtra("friend_info", info);
		this.controller = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
		return this.controller.get();
	}

	/**
	 * Inserts with an explicit _id, which the tests set to negative values as well.
	 */
	private void store(int id, String content, String time, int receiver, int sender, int read) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("content", content);
		values.put("dattime", time);
		values.put("receiver", receiver);
		values.put("sender", sender);
		values.put("isread", read);
		this.app.getContentResolver().insert(this.messages, values);
	}

	// "_id:content/isread" of each stored row, in insertion order.
	private String stored() {
		StringBuilder rows = new StringBuilder();
		try (Cursor cursor = this.app.getContentResolver().query(this.messages, null, null, null, null)) {
			while (cursor.moveToNext()) {
				rows.append(cursor.getInt(cursor.getColumnIndex("_id"))).append(':')
						.append(cursor.getString(cursor.getColumnIndex("content"))).append('/')
						.append(cursor.getInt(cursor.getColumnIndex("isread"))).append(' ');
			}
		}
		return rows.toString().trim();
	}

	// The rows the list shows, "from:" or "to:" plus the text.
	private static String shown(ChattingActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.chatting_listview);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row each time, so the first-child check sees the
			// layout of this row alone.
			View row = list.getAdapter().getView(i, null, list);
			// The incoming layout puts the avatar first.
			boolean incoming = ((ViewGroup) row).getChildAt(0).getId() == R.id.iv_wrc_chat_head;
			rows.append(incoming ? "from:" : "to:")
					.append(((TextView) row.findViewById(R.id.tv_wrc_chat_content)).getText()).append(' ');
		}
		return rows.toString().trim();
	}

	/**
	 * Counts requests the lobby received whose type field matches, for example to prove a blank
	 * line sent nothing.
	 */
	private long requests(String type) {
		return this.lobby.received().stream().filter(r -> r.get("type").getAsString().equals(type)).count();
	}

	@Test
	public void friendHistoryIsOrderedAndMarkedRead() {
		store(8, "晚上见", "2026-12-01 20:00:00", ME, FRIEND, 0);
		store(-1, "好的", "2026-12-01 19:00:00", FRIEND, ME, 1);
		store(7, "在吗", "2026-12-01 08:00:00", ME, FRIEND, 0);
		store(9, "别人的", "2026-12-01 09:00:00", ME, 30003, 0);
		ChattingActivity activity = open(false);
		assertEquals("from:在吗 to:好的 from:晚上见", shown(activity));
		// Only the three rows of this conversation turn isread 1; row 9 from the other sender
		// stays 0.
		assertEquals("8:晚上见/1 -1:好的/1 7:在吗/1 9:别人的/0", stored());
		TextView nickname = (TextView) activity.findViewById(R.id.tv_friend_nickname);
		assertEquals(View.VISIBLE, nickname.getVisibility());
		assertEquals("小红", nickname.getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_chatting_add_friend).getVisibility());
	}

	@Test
	public void strangerIsAddedAsFriend() throws Exception {
		ChattingActivity activity = open(true);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_friend_nickname).getVisibility());
		View add = activity.findViewById(R.id.iv_chatting_add_friend);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button sends the request. It is the first one the lobby received and
		// carries the friend id and this user's sid.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.await(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast())));
		JsonObject request = this.lobby.received().get(0);
		assertEquals("AddFriendReq", request.get("type").getAsString());
		assertEquals(FRIEND, request.get("friendId").getAsInt());
		assertEquals("sid-10001", request.get("sid").getAsString());
	}

	@Test
	public void sentLineReachesLobbyIsStoredReadAndGoldApplied() throws Exception {
		ChattingActivity activity = open(false);
		EditText input = (EditText) activity.findViewById(R.id.chatting_edit_text);
		input.setText("   ");
		// The blank line goes first: the later request count of 1 shows that whitespace-only input
		// sends nothing, and the reply content shows that the other line was trimmed.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		input.setText(" 你好 ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Coins reaching 777 means the lobby reply was handled, so the request, the stored row and
		// the list are all settled.
		assertTrue(Host.await(() -> this.app.getCoins() == 777));
		assertEquals(1, requests("SendUserMessageReq"));
		JsonObject request = this.lobby.received().get(0);
		assertEquals("你好", request.get("content").getAsString());
		assertEquals(FRIEND, request.get("receiver").getAsInt());
		// A sent line is stored under id -1 and already marked read.
		assertEquals("-1:你好/1", stored());
		assertEquals("to:你好", shown(activity));
		assertEquals("", input.getText().toString());
		// A failed reply leaves the gold as it is.
		ChattingActivity.handleGoldResponse(new ServerResponse(new JSONObject("{'succ':1,'gold':5}")));
		assertEquals(777, this.app.getCoins());
	}

	@Test
	public void pushedLineAppearsOnOpenScreen() throws Exception {
		ChattingActivity activity = open(false);
		// The push travels over the lobby socket, so the test connects it before pushing; the row
		// is stored read because the chat is open.
		SocketClient.getInstance().connect();
		this.lobby.pushUserMessage(31, FRIEND, ME, "来一局");
		assertTrue(Host.await(() -> shown(activity).equals("from:来一局")));
		assertEquals("31:来一局/1", stored());
	}
}
