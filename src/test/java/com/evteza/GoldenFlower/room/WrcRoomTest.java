/*
 * Runs WrcActivity under Robolectric against a TableServer wrapped by RoomProtocol. RoomProtocol
 * logs each frame the client sends as a space-separated line, and a test uses it to push frames,
 * script other players with bot and act, deal cards and advance phases. Most tests start with
 * enter, which opens the room with table extras and waits for the betting phase. open destroys any
 * earlier activity first, so one test can reopen the room several times. Assertions read that log,
 * toasts, the latest alert dialog and, through reflection, private fields; tearDown destroys the
 * activity before closing the protocol and the server.
 */
package com.evteza.GoldenFlower.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.wrc.net.NetworkManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.RoomProtocol;
import stubs.TableServer;

/** The banker room against the table stand-in's room protocol on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WrcRoomTest {
	/**
	 * Has to match both the Host sign-in and the room user, so the room seats the signed-in
	 * player.
	 */
	private static final int ME = 10001;
	private static final int BOT = 20002;
	private static final int PARTNER = 20003;
	/** Dealer three aces against hands of 0 but the third area's 9. */
	private static final byte[] THIRD_AREA_WINS = {1, 14, 27, 13, 26, 39, 52, 12, 25, 9, 13, 26, 11, 24, 37};
	/**
	 * The expected scores below are this value plus or minus the 100 000 bet.
	 */
	private static final int COINS = 10000000;

	private TableServer table;
	private RoomProtocol room;
	/**
	 * Kept so that open and tearDown can destroy the activity they replace or leave behind.
	 */
	private ActivityController<WrcActivity> controller;
	private WrcActivity activity;

	@Before
	public void setUp() throws Exception {
		this.table = new TableServer();
		this.room = new RoomProtocol(this.table, 60, 10);
		Host.signIn(ME, "sid-1", "我", COINS);
		this.room.user(ME, "我", COINS);
		// This player later becomes dealer; its expected score is 50 000 000 less its own 10 000
		// bet.
		this.room.bot(BOT, "小王", 50000000);
	}

	@After
	public void tearDown() {
		if (this.controller != null)
			this.controller.destroy();
		this.room.close();
		this.table.close();
	}

	/**
	 * Without the table extras the room has no table address, which the address failure test
	 * relies on.
	 */
	private WrcActivity open(boolean table) {
		if (this.controller != null)
			this.controller.destroy();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrcActivity.class);
		if (table)
			intent.putExtra("tableIp", "127.0.0.1").putExtra("tablePort", this.table.port()).putExtra("tableId", 101);
		this.controller = Robolectric.buildActivity(WrcActivity.class, intent).setup();
		this.activity = this.controller.get();
		return this.activity;
	}

	/** Opens the room and waits for the betting phase the stand-in is in. */
	private WrcController enter() throws Exception {
		open(true);
		await(() -> game().getState() == GameState.STATE_ADD);
		return game();
	}

	private WrcController game() {
		return this.activity.getGame();
	}

	private NetworkManager net() {
		return game().getNetSession();
	}

	/**
	 * Host.await reports whether the condition came true in time; a false result fails the test
	 * with timed out.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		assertTrue("timed out", Host.await(done));
	}

	private static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * On a timeout the AssertionError is rethrown with the whole log, so a failure shows which
	 * frames did arrive.
	 */
	private void awaitLog(String line) throws InterruptedException {
		try {
			await(() -> this.room.log().contains(line));
		} catch (AssertionError e) {
			throw new AssertionError(line + " not in " + this.room.log());
		}
	}

	private static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when there is no dialog or it is no longer showing, so a test can wait for a dialog
		// to close as well as for a message.
		return (dialog == null || !dialog.isShowing()) ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static void click(int button) {
		// Idling runs what the click handler posted to the main looper before the caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A private field of a room view that no getter shows. */
	private static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Builds a frame body of ints only, in the order given.
	 */
	private static byte[] ints(int... values) throws Exception {
		TableServer.Body b = new TableServer.Body();
		for (int v : values)
			b.i(v);
		return b.done();
	}

	@Test
	public void entersAtServerPhaseAndPlaysARound() throws Exception {
		WrcController game = enter();
		SeatView own = game.getTableManager().getSeat(0);
		assertEquals(ME, own.getLastUserId());
		assertEquals(COINS, own.getDisplayScore());
		assertEquals(101, net().getRoomId());
		// The login frame carries the user, table 101, the session id and two more fields, and is
		// already logged by the time the betting phase shows.
		assertTrue(this.room.log().contains("3011 " + ME + " 101 sid-1 2.0 0"));
		awaitLog("3504 101");
		// Read before the round, so the check after settlement proves that exactly one record
		// column was added.
		int columns = (Integer) field(game.getResultBoard(), "recordCount");

		net().sendBet((byte) 1, (byte) 2);
		// The coins drop by the bet at once, before any result.
		await(() -> GameApplication.getInstance().getCoins() == COINS - 100000);
		assertEquals(COINS - 100000, own.getDisplayScore());
		assertEquals(100000, game.getBetPanel().getArea(2).getAmount());
		assertEquals(0, game.getBetPanel().getArea(1).getAmount());
		// Another player's bet reaches the table with the next push of the totals.
		this.room.act(BOT, 3600, new TableServer.Body().i(BOT).i(101).b(0).b(0).done());
		await(() -> game.getBetPanel().getArea(0).getAmount() == 10000);
		// He also applies for dealer and takes the seat at the next round.
		this.room.act(BOT, 3500, new TableServer.Body().i(BOT).i(101).b(1).done());

		// The bet wins.
		this.room.deal(THIRD_AREA_WINS);
		this.room.nextPhase();
		// At the open the app's coins already include the win: 10 000 000 plus 100 000.
		await(() -> game.getState() == GameState.STATE_OPEN && GameApplication.getInstance().getCoins() == COINS + 100000);
		// Until settlement the seat shows the coins less the pending win.
		assertEquals(COINS, own.getDisplayScore());
		pass(6000);
		assertEquals(GameState.STATE_END, game.getState());
		assertTrue("settlement panel shown", game.getResultPanel().onTouch(0, 0, true));
		assertEquals(COINS + 100000, own.getDisplayScore());
		// The banker pays the player's 100 000 win and takes the other player's 10 000 loss, a net
		// loss of 90 000.
		assertEquals("the system banker's coins plus its result", 100000000 - 90000,
				game.getTableManager().getSeat(1).getDisplayScore());
		// A further second leaves the score as it was, so the settlement is not applied twice.
		pass(1000);
		assertEquals(COINS + 100000, own.getDisplayScore());
		assertEquals(columns + 1, field(game.getResultBoard(), "recordCount"));

		// A new dealer sits down; the round after that deals under him.
		this.room.nextPhase();
		await(() -> game.getState() == GameState.STATE_ZHJA_SIT);
		assertEquals(BOT, game.getTableManager().getSeat(1).getLastUserId());
		assertEquals("his coins, no bets taken off", 50000000 - 10000, game.getTableManager().getSeat(1).getDisplayScore());
		this.room.nextPhase();
		await(() -> game.getState() == GameState.STATE_OPEN);
		this.room.nextPhase();
		await(() -> game.getState() == GameState.STATE_DEAL);
	}

	@Test
	public void coBankerPairIsSettledOnce() throws Exception {
		WrcController game = enter();
		this.room.bot(PARTNER, "小李", 30000000);
		// The first player invites the partner with 3620 and the partner accepts with 3622 and a 1
		// flag, forming the pair.
		this.room.act(BOT, 3620, ints(BOT, 101, PARTNER));
		this.room.act(PARTNER, 3622, new TableServer.Body().i(PARTNER).i(101).i(BOT).b(1).done());
		this.room.nextPhase();
		await(() -> game.getState() == GameState.STATE_OPEN);
		this.room.nextPhase();
		SeatView banker = game.getTableManager().getSeat(1);
		await(() -> banker.getActive() && game.getState() == GameState.STATE_ZHJA_SIT);
		// The banker seat shows the pair's combined coins: 50 000 000 plus 30 000 000.
		assertEquals(80000000, banker.getDisplayScore());

		// The player's 100 000 wins; each banker pays half.
		net().sendBet((byte) 1, (byte) 2);
		// The total appears to count in units of 10 000, so the 100 000 bet shows as 10.
		await(() -> game.getBetPanel().getTotal() == 10);
		this.room.deal(THIRD_AREA_WINS);
		this.room.nextPhase();
		// The partner's half of the 100 000 payout, 50 000, is taken from its 30 000 000.
		await(() -> game.getState() == GameState.STATE_OPEN && (Integer) field(banker, "bonus") == 30000000 - 50000);
		pass(6000);
		assertEquals(GameState.STATE_END, game.getState());
		// After settlement the banker seat shows the pair paying 100 000 in all, once.
		assertEquals(80000000 - 100000, banker.getDisplayScore());
		this.room.nextPhase();
		await(() -> game.getState() == GameState.STATE_DEAL);
		assertEquals("the last round's bets are not taken off again", 80000000 - 100000, banker.getDisplayScore());
	}

	@Test
	public void refusedLoginEndsTheRoomWithItsCode() throws Exception {
		// Each pair is a refusal code and the activity result code it must end with; the texts
		// array holds the dialog message for each, in the same order.
		int[][] cases = {{100, 7}, {103, 8}, {5, 3}};
		String[] texts = {"登录验证失败，请重新登录", "您的账号已在其他地方登录", "进入房间失败，请稍后再试"};
		for (int i = 0; i < cases.length; i++) {
			this.room.refuse(ME, cases[i][0]);
			// open destroys the previous case's activity, so each case starts a fresh room.
			open(true);
			String text = texts[i];
			await(() -> text.equals(dialogText()));
			click(DialogInterface.BUTTON_POSITIVE);
			assertTrue(this.activity.isFinishing());
			assertEquals(cases[i][1], shadowOf(this.activity).getResultCode());
		}
	}

	@Test
	public void dealerApplicationAndResignationKeepTheQueueCount() throws Exception {
		WrcController game = enter();
		net().sendPlayerState((byte) 1);
		// An accepted application sets the queue count to 1 and the player state to 3.
		await(() -> game.getChairLogic().getGuapaiCount() == 1 && game.getPlayerState().getState() == 3);
		await(() -> ShadowToast.showedToast("申请上庄成功，已进入上庄列表"));
		// After the application the client also sends a 3502 frame for room 101.
		awaitLog("3502 101");

		net().sendPlayerState((byte) 0);
		await(() -> game.getChairLogic().getGuapaiCount() == 0);
		assertEquals(0, game.getPlayerState().getState());

		// Too poor to be dealer.
		this.room.user(ME, "我", RoomProtocol.DEALER_MIN - 1);
		net().sendPlayerState((byte) 1);
		await(() -> ShadowToast.showedToast("您的资产不足，无法上庄"));
		// The refused application leaves the player state at 0.
		assertEquals(0, game.getPlayerState().getState());
	}

	@Test
	public void invitationIsAcceptedRefusedOrTimesOut() throws Exception {
		WrcController game = enter();
		// The player invites from the online list; the other one declines.
		net().sendRequestUserList();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		// The online list dialog shows the other player as its first item.
		assertEquals("小王", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		awaitLog("3620 " + ME + " 101 " + BOT);
		// State 2 while the sent invitation waits for an answer; the refusal below returns it to
		// 0.
		await(() -> game.getPlayerState().getState() == 2 && ShadowToast.showedToast("邀请已发出，请等待对方回应..."));
		this.room.act(BOT, 3622, new TableServer.Body().i(BOT).i(101).i(ME).b(0).done());
		await(() -> game.getPlayerState().getState() == 0 && ShadowToast.showedToast("对方可能在忙，选择其他玩家看看吧^_^"));

		// Invited: accepted, then refused, then left unanswered.
		byte[] invite = ints(BOT, 101, ME);
		this.room.act(BOT, 3620, invite);
		await(() -> "“小王”邀您一起上庄".equals(dialogText()));
		// State 1 while the incoming invitation dialog is up.
		assertEquals(1, game.getPlayerState().getState());
		click(DialogInterface.BUTTON_POSITIVE);
		awaitLog("3622 " + ME + " 101 " + BOT + " 1");
		await(() -> game.getPlayerState().getState() == 3 && game.getChairLogic().getGuapaiCount() == 1);

		// Leaving the queue makes room for the next invitation, which is refused.
		net().sendPlayerState((byte) 0);
		await(() -> game.getChairLogic().getGuapaiCount() == 0);
		this.room.act(BOT, 3620, invite);
		await(() -> dialogText() != null && game.getPlayerState().getState() == 1);
		click(DialogInterface.BUTTON_NEGATIVE);
		awaitLog("3622 " + ME + " 101 " + BOT + " 0");
		assertEquals(0, game.getPlayerState().getState());

		// Unanswered for 20 seconds: refused on the player's behalf, the dialog closed.
		this.room.log().clear();
		this.room.act(BOT, 3620, invite);
		await(() -> dialogText() != null && game.getPlayerState().getState() == 1);
		// 22 s of looper time, past the 20 s limit, makes the client send the refusal itself and
		// close the dialog.
		pass(22000);
		awaitLog("3622 " + ME + " 101 " + BOT + " 0");
		assertEquals(0, game.getPlayerState().getState());
		assertEquals(null, dialogText());
	}

	@Test
	public void roomSwitchWorksOrTellsWhyNot() throws Exception {
		WrcController game = enter();
		net().sendRequestRoomList();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The second list entry is selected; the switch is confirmed by the new room id and a 3504
		// frame for room 102.
		assertEquals("高手房", shadowOf(list).getItems()[1].toString());
		shadowOf(list).clickOnItem(1);
		await(() -> net().getRoomId() == 102 && this.room.log().contains("3504 102"));
		assertEquals(GameState.STATE_ADD, game.getState());

		net().sendChangeRoom(103);
		// Room 103 is refused as full and room 999 as not open, and both refusals leave the player
		// in room 102.
		await(() -> ShadowToast.showedToast("房间已经满了，选择其他房间试试吧^_^"));
		net().sendChangeRoom(999);
		await(() -> ShadowToast.showedToast("您选的房间暂未开放^_^"));
		assertEquals(102, net().getRoomId());
	}

	@Test
	public void netErrorsEndTheRoomOnce() throws Exception {
		// Removed by the server (reason 1), then the socket closes: one dialog only.
		enter();
		// Reason 1 in the removal push gives the removed-from-room dialog; reason 0 below gives
		// the left-room message instead.
		this.room.push(ME, 3702, ints(ME, 0, 1));
		await(() -> "您已被请出房间".equals(dialogText()));
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		this.table.closeClients();
		pass(100);
		Thread.sleep(200);
		pass(100);
		// Closing the socket after the removal does not replace the first dialog with a disconnect
		// one.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(this.activity).getResultCode());

		enter();
		this.room.push(ME, 3702, ints(ME, 0, 0));
		await(() -> "您已离开房间".equals(dialogText()));

		enter();
		this.table.closeClients();
		// A closed socket with no push before it shows the disconnect dialog.
		await(() -> "与服务器的连接已断开".equals(dialogText()));

		String port = System.getProperty("network.server.port");
		// Port 0 makes the server address lookup fail; the finally block restores the earlier
		// value or clears it, so later tests keep their port.
		System.setProperty("network.server.port", "0");
		try {
			open(false);
			await(() -> "无法获取服务器地址".equals(dialogText()));
		} finally {
			if (port == null)
				System.clearProperty("network.server.port");
			else
				System.setProperty("network.server.port", port);
		}
	}

	@Test
	public void everyRequestReachesTheServerAsItsFrame() throws Exception {
		WrcController game = enter();
		NetworkManager net = net();
		net.sendChat("你好😀");
		net.sendHorn();
		net.sendHeartbeat();
		net.sendRedPacket();
		net.sendRequestUserList();
		net.sendRequestSeatList();
		net.sendAddFan(BOT);
		net.sendInvite(BOT);
		net.sendInviteReply(BOT, (byte) 0);
		net.sendBuyGold(3);
		net.sendGift(7, 2, BOT);
		net.sendVoiceChat("http://v/1.amr");
		net.sendBet((byte) 0, (byte) 3);
		net.sendPlayerState((byte) 1);
		// Frames from the player start with the player id and the table id; the room-wide ones
		// carry only the table id.
		String head = ME + " 101 ";
		// awaitLog checks only that each line is present, not the order. The gift frame carries
		// its three numbers, and the gold purchase carries the session id.
		for (String line : new String[] {"3800 " + head + "你好😀", "3770 101", "3650 101", "3506 101", "3502 101",
				"3763 " + head + BOT, "3620 " + head + BOT, "3622 " + head + BOT + " 0", "3750 " + head + "3 sid-1",
				"3760 " + head + "7 2 " + BOT, "3780 " + head + "http://v/1.amr", "3600 " + head + "0 3",
				"3500 " + head + "1"})
			awaitLog(line);
		// One of the requests reaches the table server as id 3020 instead of appearing in the room
		// log.
		await(() -> this.table.received().contains(3020));
		// Replies: chat echoed into the room, fan added, the unpaid recharge refused.
		await(() -> game.getLobbyPanel().getChatLines().contains(ME + "：你好😀"));
		await(() -> ShadowToast.showedToast("关注成功") && ShadowToast.showedToast("充值失败"));
		net.sendChangeRoom(102);
		awaitLog("3550 " + head + "102");
		net.sendLeave();
		awaitLog("3700 101");
	}

	@Test
	public void serverPushesTakeEffect() throws Exception {
		WrcController game = enter();
		// Push 3804 with type byte 0 shows its first string as the tip text.
		this.room.push(ME, 3804, new TableServer.Body().b(0).i(1).i(0).i(0).s("全服大喇叭").s("").done());
		await(() -> "全服大喇叭".equals(field(game.getChairLogic(), "tipText")));
		this.room.push(ME, 3804, new TableServer.Body().b(2).i(0).i(101).i(BOT).s("通杀").s("").done());
		// Type byte 2 for room 101 sets the result bonus to 1 and adds the text to the chat with a
		// room prefix.
		await(() -> game.getResultPanel().getBonus() == 1 && game.getLobbyPanel().getChatLines().contains("【房间】通杀"));
		// A lucky win of the player in this room shows in the status bar.
		this.room.push(ME, 3804, new TableServer.Body().b(1).i(0).i(101).i(ME).s("幸运").s("您中了大奖").done());
		NotificationManager notes = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A lucky-win push for the player in this room posts notification 301.
		await(() -> shadowOf(notes).getNotification(301) != null);
		// 3802 with 3 shows a 3-day mute toast; 3751 sets the recharge coins; 3510 sets the dealer
		// queue count; an empty 3101 enables the table.
		this.room.push(ME, 3802, ints(ME, 3));
		await(() -> ShadowToast.showedToast("你已被禁言3天"));
		this.room.push(ME, 3751, ints(60000));
		await(() -> GameApplication.getInstance().getRechargeCoins() == 60000);
		this.room.push(ME, 3510, ints(4));
		await(() -> game.getChairLogic().getGuapaiCount() == 4);
		this.room.push(ME, 3101, new byte[0]);
		await(() -> game.getTableManager().getEnabled());
	}
}
