/*
 * Exercises WrcActivity's touch areas, panels, phase timers and bet limits at fixed design
 * coordinates on an 800x480 landscape screen. RoomProtocol is built with phases of 120 s, so the
 * room stays in betting unless a test advances it or sets the state itself. tap delivers a press
 * and a release to the content view's first child and idles the main looper; received matches log
 * lines by prefix. waitFor polls for at most 10 s of real time, sleeping 20 ms and advancing the
 * looper 50 ms on each pass. Several tests set state, timers or limits on the controller directly
 * to check behavior on the client alone.
 */
package com.evteza.GoldenFlower.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evteza.GoldenFlower.GameApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RoomProtocol;
import stubs.TableServer;

/** The room's screen rules, against the table stand-in with long phases (betting now). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class WrcRoomUiTest {
	private static final int ME = 7001;
	private static final int BOT = 7002;
	private TableServer server;
	private RoomProtocol room;
	private ActivityController<WrcActivity> controller;
	private WrcActivity activity;

	@Before
	public void startServer() throws Exception {
		this.server = new TableServer();
		this.room = new RoomProtocol(this.server, 120, 120);
		this.room.user(ME, "小明", 10000000);
		Host.signIn(ME, "sid", "小明", 10000000);
	}

	@After
	public void stop() {
		if (this.controller != null)
			this.controller.destroy();
		this.room.close();
		this.server.close();
	}

	private WrcActivity open(int port) {
		// The port is a parameter so the cancellation test can point the room at a server that
		// never answers.
		Intent intent = new Intent(GameApplication.getInstance(), WrcActivity.class)
				.putExtra("tableIp", "127.0.0.1").putExtra("tablePort", port).putExtra("tableId", 101);
		if (this.controller != null)
			this.controller.destroy();
		this.controller = Robolectric.buildActivity(WrcActivity.class, intent).setup();
		this.activity = this.controller.get();
		return this.activity;
	}

	private WrcController enter() {
		open(this.server.port());
		waitFor(() -> this.activity.getGame().getState() == GameState.STATE_ADD
				&& this.activity.getGame().getTableManager().getSeat(0).getLastUserId() == ME);
		return this.activity.getGame();
	}

	private void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			// The deadline is checked before each pass, so a condition that never holds fails
			// after about 10 s of real time.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private boolean received(String prefix) {
		return this.room.log().stream().anyMatch(line -> line.startsWith(prefix));
	}

	/** A press and a release at the design point (the screen is 800x480). */
	private void tap(int x, int y) {
		View table = ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Both events use time 0 and are recycled after dispatch.
			MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
			table.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seatTapsOpenTheProfileOrTellTheSystemBanks() {
		WrcController game = enter();
		// The own seat opens the rank panel, and a tap anywhere else closes it.
		tap(100, 430);
		assertTrue(game.getRankPanel().isShowing());
		tap(400, 300);
		assertFalse("a tap closes the panel", game.getRankPanel().isShowing());

		// The banker seat under the system banker shows a toast and opens no panel.
		tap(200, 90);
		assertEquals("系统坐庄，无法查看个人资料哦^_^", ShadowToast.getTextOfLatestToast());
		assertFalse(game.getRankPanel().isShowing());
	}

	@Test
	public void historyBoardAndCardTypeTableOpenAndClose() {
		WrcController game = enter();
		// The history button opens the board and the close button hides it. onTouch(0, 0, true)
		// returning false is how the tests see that the board is hidden.
		tap(30, 290);
		tap(720, 60);
		assertFalse("the close button hides the board", game.getResultBoard().onTouch(0, 0, true));
		tap(30, 290);
		assertTrue(game.getResultBoard().onTouch(400, 300, true));
		tap(400, 300);
		assertFalse("a tap outside hides it", game.getResultBoard().onTouch(0, 0, true));

		tap(30, 350);
		assertTrue(game.getTipBox().isVisible());
		// Value 6 of the card-type table is 10, the multiplier the server sent.
		assertEquals("the 3014 multipliers", 10, game.getTipBox().getValue(6));
		tap(650, 100);
		assertFalse(game.getTipBox().isVisible());
	}

	@Test
	public void settlementAppliesThePendingChangesOnce() throws Exception {
		WrcController game = enter();
		SeatView own = game.getTableManager().getSeat(0);
		SeatView banker = game.getTableManager().getSeat(1);
		int ownBefore = own.getDisplayScore();
		int bankerBefore = banker.getDisplayScore();
		// A 3201 result: four name and amount pairs, then four ints and 15 zero bytes. The
		// player's pending change is +30 000 and the banker's is -30 000.
		this.room.push(ME, 3201, new TableServer.Body().i(4).s("庄家").i(-30000).s("合庄").i(0).s("自己").i(30000)
				.s("本局总下注").i(30000).ints(2, 1, 1, 1).bytes(new byte[15]).done());
		waitFor(() -> game.getResultPanel().getPendingChange(0) == 30000);
		// Settlement is called directly in STATE_END instead of waiting for the round timer.
		game.setState(GameState.STATE_END);
		game.getResultPanel().settle();
		// Pending changes are applied to the seats only at settle.
		assertEquals(ownBefore + 30000, own.getDisplayScore());
		assertEquals(bankerBefore - 30000, banker.getDisplayScore());
		assertTrue(game.getResultPanel().onTouch(0, 0, true));
		tap(400, 440);
		assertFalse("a tap closes the panel", game.getResultPanel().onTouch(0, 0, true));
	}

	@Test
	public void phasesMoveOnByTheirTimers() {
		WrcController game = enter();
		game.setState(GameState.STATE_ZHJA_SIT);
		// 2.9 s into the 3 s sit phase the state has not moved; at 3.1 s it is dealing, and a
		// further second hands over to betting.
		idle(2900);
		assertEquals("the sit panel shows for 3 s", GameState.STATE_ZHJA_SIT, game.getState());
		idle(200);
		assertEquals(GameState.STATE_DEAL, game.getState());
		idle(1000);
		assertEquals("the deal hands over to betting", GameState.STATE_ADD, game.getState());

		// A 2-tick open phase moves to STATE_END after 2.1 s, and 5 s later the room is waiting.
		game.getTimer().start(GameState.STATE_OPEN, 2);
		game.setState(GameState.STATE_OPEN);
		idle(2100);
		assertEquals("the settlement takes the last 5 s", GameState.STATE_END, game.getState());
		idle(5000);
		assertEquals(GameState.STATE_WAITING, game.getState());
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void betsStayWithinTheLimitOfScoreCalculator() {
		WrcController game = enter();
		ScoreCalculator limits = game.getScoreCalculator();
		// 10 000 000 coins, multiplier 1, limit 50 000 000, a system banker of 100 000 000.
		assertEquals(10000000, limits.getMaxRaise());
		tap(330, 430);
		// The chip at (330, 430) on the area at (200, 250) bets 10 000, leaving 9 990 000 and a
		// total of 1.
		tap(200, 250);
		waitFor(() -> game.getBetPanel().getTotal() == 1);
		assertEquals(9990000, own(game));

		limits.setMultiplier(10);
		// (9 990 000 + 10 000 - 100 000) / 10 for the own coins; 10 000 000 chips do not fit.
		assertEquals(990000, limits.getMaxRaise());
		// The chip at (590, 430) is larger than the 990 000 left and is never sent; the 10 000
		// chip that follows goes through and raises the total to 2.
		tap(590, 430);
		tap(200, 250);
		tap(330, 430);
		tap(200, 250);
		waitFor(() -> game.getBetPanel().getTotal() == 2);
		assertFalse("the 5 000 000 chip was refused", received("3600 " + ME + " 101 3"));
		limits.setLimit(20000);
		// With a limit of 20 000 and 20 000 already bet, the room left is 20 000 - 20 000 = 0.
		assertEquals("the round's limit less the own bets", 0, limits.getMaxRaise());
	}

	private static int own(WrcController game) {
		return game.getTableManager().getSeat(0).getDisplayScore();
	}

	@Test
	public void applyAndResignButtonsFollowThePlayerState() {
		WrcController game = enter();
		// The button at (640, 100) applies in state 0 and resigns in state 3.
		tap(640, 100);
		waitFor(() -> received("3500 " + ME + " 101 1"));
		waitFor(() -> game.getPlayerState().getState() == 3);
		tap(640, 100);
		waitFor(() -> received("3500 " + ME + " 101 0"));
		waitFor(() -> game.getPlayerState().getState() == 0);

		// In state 5 the tap sends nothing. The room list request at (540, 30) goes out on the
		// same socket after it, so once 3507 arrives any 3500 frame from the tap would have
		// arrived too.
		game.getPlayerState().setState(5);
		tap(640, 100);
		// The room list request goes after it on the same socket.
		tap(540, 30);
		waitFor(() -> received("3507"));
		assertEquals("a banker without bets has no button", 2,
				this.room.log().stream().filter(line -> line.startsWith("3500")).count());
	}

	@Test
	public void seatedBankerResignsWhileBetsLieOnTheTable() throws Exception {
		WrcController game = enter();
		this.room.bot(BOT, "小王", 10000000);
		tap(640, 100);
		waitFor(() -> game.getPlayerState().getState() == 3);
		this.room.nextPhase();
		waitFor(() -> game.getState() == GameState.STATE_OPEN);
		this.room.nextPhase();
		// Two phases later the player is the seated banker, in state 4, during betting.
		waitFor(() -> game.getPlayerState().getState() == 4 && game.getState() == GameState.STATE_ADD);
		this.room.act(BOT, 3600, new TableServer.Body().i(BOT).i(101).b(0).b(0).done());
		// Another player's bet lies on the table while the banker resigns.
		waitFor(() -> game.getBetPanel().getOwn() == 1);
		tap(640, 100);
		waitFor(() -> received("3500 " + ME + " 101 0"));
		waitFor(() -> game.getPlayerState().getReady() && ShadowToast.showedToast("申请下庄成功"));
		// Cleared so that only frames after the resignation count in the check below.
		this.room.log().clear();
		tap(640, 100);
		tap(540, 30);
		waitFor(() -> received("3507"));
		assertFalse("申请下庄成功 hides the button", received("3500"));
	}

	@Test
	public void hornButtonAsksThenSends() {
		enter();
		// The horn button asks before sending; the positive button sends 3770 for the table.
		tap(25, 20);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> received("3770 101"));

		// With the horn hidden, a tap at the same point opens no new dialog.
		this.activity.hornHidden = true;
		Dialog shown = ShadowDialog.getLatestDialog();
		tap(25, 20);
		assertEquals("a hidden horn takes no tap", shown, ShadowDialog.getLatestDialog());
	}

	@Test
	public void leavingByQuitAreaOrBackKeySendsLeave() {
		enter();
		// The quit area at (50, 100) finishes the activity and sends 3700.
		tap(50, 100);
		assertTrue(this.activity.isFinishing());
		waitFor(() -> received("3700 101"));

		// Cleared so the second wait must see a new 3700 frame from the back key.
		this.room.log().clear();
		enter();
		this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(this.activity.isFinishing());
		waitFor(() -> received("3700 101"));
	}

	@Test
	public void cancellingTheLoadingLeavesWithCodeOne() throws Exception {
		// A server that never answers the login keeps the room loading.
		TableServer silent = new TableServer();
		open(silent.port());
		// Cancelling the loading dialog finishes the activity with result code 1.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(this.activity.isFinishing());
		assertEquals(1, shadowOf(this.activity).getResultCode());
		silent.close();
	}
}
