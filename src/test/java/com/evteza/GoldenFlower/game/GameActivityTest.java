/*
 * Drives GameActivity under Robolectric against a local TableServer and PictureServer, checking
 * the join, the loading timeout, seat taps, the info strip, heartbeats, a recharge push and pinned
 * drawable ids. setUp starts both servers, publishes their addresses as system properties and
 * signs in user 1000 before any test builds an activity; tearDown closes both servers. The join
 * and waitFor helpers advance the main looper in small steps while the network threads do real
 * work. texts captures the strings a panel draws, and count reads the server's log of received
 * message ids to check what the client sent.
 */
package com.evteza.GoldenFlower.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evteza.GoldenFlower.AppPaths;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.PushMessageHandler;
import com.evteza.GoldenFlower.game.model.PlayerInfoProvider;
import com.evteza.protocol.ServerResponse;
import com.fhzjh.cmge.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import stubs.PictureServer;
import stubs.TableServer;

/**
 * NATIVE graphics decodes real bitmaps, so the digit sizes checked below are real. The 800x480
 * landscape mdpi screen fixes where the seat coordinates used by tap land.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameActivityTest {
	/**
	 * Occupies seats, goes silent and keeps the list of message ids it received, which count
	 * reads.
	 */
	private TableServer server;
	private PictureServer pictures;
	/**
	 * A fresh temporary directory for each test; files written under it can be downloaded from the
	 * PictureServer.
	 */
	private File pictureDir;

	@Before
	public void setUp() throws IOException {
		this.server = new TableServer();
		this.pictureDir = Files.createTempDirectory("pics").toFile();
		this.pictures = new PictureServer(this.pictureDir);
		// Set before any activity is built, so activities built later in the test can pick up
		// these addresses.
		System.setProperty("network.table.port", String.valueOf(this.server.port()));
		System.setProperty("network.down.pic.url", this.pictures.url());
		// User 1000 with 5000 coins; a test that seats 1000 at seat 0 seats this signed-in user.
		Host.signIn(1000, "sid-1000", "我", 5000);
	}

	@After
	public void tearDown() {
		this.server.close();
		this.pictures.close();
	}

	@Test
	public void joinEndsLoadingAndFillsSeatsWithAvatarsFromFileAndServer() throws Exception {
		// Seats 1 and 2 are filled and seat 3 stays empty, so seat 3 ends with a null avatar.
		this.server.seat(1, 1001, "小明", 1);
		this.server.seat(2, 1002, "小红", 0);
		// Must run before getAvatarDir is used to build the local avatar path.
		AppPaths.init();
		// The avatar of 1001 exists locally, but the avatar of 1002 exists only on the picture
		// server, so seat 2 needs a download.
		Host.image(new File(AppPaths.getAvatarDir() + "1001.jpg"), 40, 40, 0x3366CC);
		Host.image(new File(this.pictureDir, "avatar/2/1002.jpg"), 40, 40, 0x3366CC);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Right after setup, before the looper has delivered any server reply, the table is still
		// loading.
		assertEquals(GameState.STATE_LOADING, activity.getGameController().getState());

		GameController table = join(activity);
		assertEquals(GameState.STATE_SITDOWN, table.getState());
		assertNull(activity.loadingScreen);
		assertEquals("小红", PlayerInfoProvider.getPlayer(2).getNickname());
		// The local file is there as soon as the join ends, while seat 2 has to wait for the
		// download below.
		assertNotNull(table.getSeatManager().getSeat(1).getAvatar().getBitmap());
		waitFor(() -> table.getSeatManager().getSeat(2).getAvatar().getBitmap() != null);
		// The downloaded avatar is also written into the local avatar directory.
		assertTrue(new File(AppPaths.getAvatarDir() + "1002.jpg").exists());
		assertNull(table.getSeatManager().getSeat(3).getAvatar().getBitmap());
	}

	@Test
	public void loadingTimesOutWhenNoServerAnswers() {
		// The server accepts the connection but never answers.
		this.server.silent(true);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Time passes on the looper clock only: the activity is still open at 59 s and finishing
		// by 61 s, and the table never leaves the loading state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
		assertEquals(GameState.STATE_LOADING, activity.getGameController().getState());
		assertEquals("连接牌桌超时，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOnOccupiedSeatOneToFourOpensUserInfo() throws Exception {
		// The signed-in user holds seat 0 here, and the join ends in STATE_READY instead of the
		// STATE_SITDOWN seen when the user has no seat.
		this.server.seat(0, 1000, "我", 0);
		this.server.seat(1, 1001, "小明", 1);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		GameController table = join(activity);
		assertEquals(GameState.STATE_READY, table.getState());
		UserInfoPanel info = table.getUserInfoPanel();
		// A tap on the user's own seat or on an empty seat opens nothing; only the occupied seat 1
		// does, and a later tap on an empty seat closes the panel again.
		tap(activity, 0);
		tap(activity, 3);
		assertFalse(info.isShowing());
		tap(activity, 1);
		assertTrue(info.isShowing());
		assertTrue(texts(c -> info.draw(c, new Paint())).contains("小明"));
		tap(activity, 3);
		assertFalse(info.isShowing());
	}

	@Test
	public void infoStripRules() throws Exception {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		join(activity);
		GameInfoPanel strip = activity.infoPanel;

		// A tip is cut to 26 characters; style 0 lasts 6 ticks, others 3.
		strip.showTip("一二三四五六七八九十一二三四五六七八九十一二三四五六七八", 0);
		String cut = "一二三四五六七八九十一二三四五六七八九十一二三四五六..";
		assertTrue(texts(c -> strip.draw(c, new Paint())).contains(cut));
		// Five ticks leave the style 0 tip up and the sixth removes it; the style 1 tip below
		// lasts through two ticks and goes on the third.
		ticks(strip, 5);
		assertTrue(texts(c -> strip.draw(c, new Paint())).contains(cut));
		ticks(strip, 1);
		assertFalse(texts(c -> strip.draw(c, new Paint())).contains(cut));
		strip.showTip("短", 1);
		ticks(strip, 2);
		assertTrue(texts(c -> strip.draw(c, new Paint())).contains("短"));
		ticks(strip, 1);
		assertFalse(texts(c -> strip.draw(c, new Paint())).contains("短"));

		// The counter reaches its total once a round; each finished task is reported once and
		// its reward shows.
		strip.setTotalCount(10);
		// With a total of 10, updates of 3, 10, 10 and 11 show 10/10, not 11/10.
		strip.setWinRound(3);
		strip.updateBets(3);
		strip.updateBets(10);
		strip.updateBets(10);
		strip.updateBets(11);
		assertTrue(texts(c -> strip.draw(c, new Paint())).contains("10/10"));
		// Across these four updates the server gets exactly two task-done messages. The repeated
		// 10 does not add one.
		waitFor(() -> strip.taskRewardShown && count(TableServer.TASK_DONE) == 2);
		assertTrue(texts(c -> strip.draw(c, new Paint())).stream().anyMatch(t -> t.startsWith("任务:") && t.endsWith("获得兑换券1张")));
		// After reset the counter starts at 0/10 again, and reaching 10 reports a third
		// completion.
		strip.reset();
		assertTrue(texts(c -> strip.draw(c, new Paint())).contains("0/10"));
		strip.updateBets(10);
		waitFor(() -> count(TableServer.TASK_DONE) == 3);
	}

	@Test
	public void heartbeatRepliesKeepTheTableAndSilenceEndsIt() throws Exception {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		join(activity);
		// The first heartbeat goes out soon after the join.
		waitFor(() -> count(TableServer.HEARTBEAT) == 1);
		// One tick a second; a heartbeat every 16 ticks, each reply resets the timer.
		for (int i = 0; i < 70; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The short real sleep lets the server thread send its replies while looper time
			// advances.
			Thread.sleep(5);
		}
		assertFalse(activity.isFinishing());
		// 70 ticks at one beat per 16 ticks add beats at ticks 16, 32, 48 and 64, for five in all.
		waitFor(() -> count(TableServer.HEARTBEAT) == 5);

		this.server.silent(true);
		// With no replies, 62 s of looper time is enough for the activity to end the table with
		// the disconnect toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		assertTrue(activity.isFinishing());
		assertEquals("与服务器的连接已断开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeSuccessReachesTheOpenTable() throws Exception {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		join(activity);
		GameApplication app = GameApplication.getInstance();
		app.setHandler(null);
		app.setCoins(8000);
		JSONObject push = new JSONObject("{'type':'UserMessagePush','list':[{'id':7,'content':'充值成功，获得金币3000','receiver':1000,'sender':0}]}");
		// The push is handled on a thread other than the main one; idle then runs whatever that
		// handling posted to the main looper before the panel is drawn.
		Thread lobby = new Thread(() -> new PushMessageHandler(app).onResponse(new ServerResponse(push)));
		lobby.start();
		lobby.join();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = texts(c -> activity.infoPanel.draw(c, new Paint()));
		assertTrue(shown.contains("充值成功"));
		// The panel shows the 8000 coins set just before the push.
		assertTrue(shown.contains("8000"));
	}

	@Test
	public void pinnedDrawableIdsResolveToTheImagesTheCodeExpects() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		Resources res = activity.getResources();
		// One id is pinned to its exact value. The loops check that ids computed as a base id plus
		// an offset resolve to consecutively numbered drawables.
		assertEquals(0x7f0200fd, R.drawable.game_ld8);
		for (int i = 0; i < EmotionRes.ENTRIES.length; i++)
			assertEquals(String.format("game_face_%02d", i), res.getResourceEntryName(R.drawable.game_face_00 + i));
		for (int i = 0; i < 8; i++)
			assertEquals("game_ld" + (i + 1), res.getResourceEntryName(R.drawable.game_ld1 + i));
		for (int i = 0; i < 4; i++)
			assertEquals("game_rank" + (i + 1), res.getResourceEntryName(R.drawable.game_rank1 + i));
		for (int i = 0; i < 10; i++) {
			assertEquals("game_num" + i, res.getResourceEntryName(R.drawable.game_num0 + i));
			Bitmap digit = activity.loadBitmap(R.drawable.game_num0 + i);
			// Each digit bitmap must decode at 17x26 pixels.
			assertEquals(17, digit.getWidth());
			assertEquals(26, digit.getHeight());
		}
	}

	/**
	 * Waits until the state leaves loading, then idles once more so that work queued by the join
	 * has run before the caller asserts.
	 */
	private GameController join(GameActivity activity) throws InterruptedException {
		waitFor(() -> activity.getGameController().getState() != GameState.STATE_LOADING);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getGameController();
	}

	/**
	 * Counts every occurrence of msgId in the server's log, duplicates included; 0 if it never
	 * arrived.
	 */
	private int count(int msgId) {
		int n = 0;
		for (int id : this.server.received())
			if (id == msgId)
				n++;
		return n;
	}

	private static void ticks(GameInfoPanel strip, int n) {
		for (int i = 0; i < n; i++)
			strip.tick();
	}

	/**
	 * The touch point is 48, 65 pixels in from the seat's origin in GameBitmaps. Down and up come
	 * 50 ms apart at the same point and go straight to onTouchEvent.
	 */
	private static void tap(GameActivity activity, int seat) {
		float x = GameBitmaps.seatXs[seat] + 48;
		float y = GameBitmaps.seatYs[seat] + 65;
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	// Texts drawn by a part, in order.
	private static List<String> texts(java.util.function.Consumer<Canvas> part) {
		List<String> texts = new ArrayList<>();
		// Backed by an 800x480 bitmap. Only the drawText(String, float, float, Paint) overload is
		// recorded, and it draws nothing; other text overloads are not captured.
		part.accept(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	// Runs the main looper in 50 ms steps (10 s of real time at most) until the condition holds.
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// idleFor only advances the looper's clock, so the real sleep gives the socket and
			// download threads time to deliver.
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
