/*
 * Drives the activity-centre screen under Robolectric against a local lobby server and a local
 * picture server. setUp signs in player 7 with 1000 coins and builds ActivityCentreAnswers over
 * the shared activities list. Each test fills that list with add, then open builds the screen and
 * waits until its items match the list. tap and back move between the list and the detail box. The
 * tests check row text, downloaded pictures, the detail buttons, award claims, where the attend
 * button leads, and how back steps out. Some tests edit an activity after open because they expect
 * the next reply to differ.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fhzjh.cmge.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.ActivityCentreAnswers;
import stubs.LobbyServer;
import stubs.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest {
	/**
	 * Handed to ActivityCentreAnswers in setUp; a copy-on-write list lets another thread iterate
	 * it while the test adds or edits entries.
	 */
	private final List<JsonObject> activities = new CopyOnWriteArrayList<JsonObject>();
	private LobbyServer lobby;
	private PictureServer pictures;
	private ActivityCenter centre;

	@Before
	public void setUp() throws Exception {
		this.lobby = Host.startLobby();
		Host.freshLobbyClient();
		// The 1000 coins are the base the claim test checks: 1000 plus the award of 500 set in add
		// gives the 1500 it waits for.
		Host.signIn(7, "sid-7", "玩家7", 1000);
		new ActivityCentreAnswers(this.lobby, this.activities, 1000);
		// Only activity 1 has a picture on the server.
		File root = Files.createTempDirectory("pictures").toFile();
		// The first size argument, 30, is the width that listShowsTitlesAndDownloadedPictures
		// asserts on the downloaded bitmap.
		Host.image(new File(root, "activity/1.png"), 30, 20, 0);
		this.pictures = new PictureServer(root);
		// Sets the picture download base URL to this server; it must be set before open, which is
		// when the pictures are fetched.
		System.setProperty("network.down.pic.url", this.pictures.url());
	}

	@After
	public void tearDown() throws Exception {
		this.lobby.close();
		this.pictures.close();
	}

	/**
	 * Builds one activity in the shape the answers reply with. As the tests use it, status 0 gives
	 * a disabled get button, 1 an enabled claim and 2 the claimed label; charge shows the recharge
	 * button; joinWhat picks the attend target, and 0 hides that button.
	 */
	private void add(int id, int joinWhat, int status, boolean charge) {
		JsonObject activity = new JsonObject();
		activity.addProperty("id", id);
		activity.addProperty("title", "活动" + id);
		activity.addProperty("dateRange", "12.01-12.31");
		activity.addProperty("info", "说明" + id);
		activity.addProperty("content", "内容" + id);
		activity.addProperty("joinWhat", joinWhat);
		activity.addProperty("status", status);
		activity.addProperty("showChargeBtn", charge);
		activity.addProperty("award", 500);
		this.activities.add(activity);
	}

	/**
	 * Host.await reports false on timeout, which this turns into a failed assertion.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		assertTrue("timed out", Host.await(done));
	}

	/**
	 * Waiting for both the full item count and the list view means the reply has been applied and
	 * the list layout is in place; after that the loading dialog must be closed.
	 */
	private void open() throws InterruptedException {
		this.centre = Robolectric.buildActivity(ActivityCenter.class).setup().get();
		await(() -> this.centre.items.size() == this.activities.size() && listShown());
		assertFalse(this.centre.loadingDialog.isShowing());
	}

	/**
	 * The list view leaves the hierarchy while a detail is shown, so a null lookup means the
	 * screen is on a detail.
	 */
	private boolean listShown() {
		return this.centre.findViewById(R.id.act_listview) != null;
	}

	private TextView view(int id) {
		return (TextView) this.centre.detailBox.findViewById(id);
	}

	// Taps list row index and waits for its detail.
	private void tap(int index) throws InterruptedException {
		// The wait needs both the list gone and the title of this row's activity, so a detail left
		// over from an earlier tap does not satisfy it. For example, index 1 holds id 2, so it
		// waits for the title built from 2.
		ListView list = (ListView) this.centre.findViewById(R.id.act_listview);
		list.performItemClick(null, index, index);
		String title = "活动" + this.activities.get(index).get("id").getAsInt();
		await(() -> !listShown() && title.equals(view(R.id.tv_detail_title).getText().toString()));
	}

	private void back() {
		this.centre.findViewById(R.id.iv_lob_game_back).performClick();
	}

	/**
	 * Item 0 is activity 1, the only one with a picture, so only its bitmap moves off the
	 * placeholder. populateItems makes the list create its rows so that getChildAt returns them.
	 */
	@Test
	public void listShowsTitlesAndDownloadedPictures() throws Exception {
		add(1, 0, 0, false);
		add(2, 0, 0, false);
		open();
		ActivityItem withPicture = (ActivityItem) this.centre.items.get(0);
		await(() -> withPicture.getBitmap() != this.centre.placeholderBitmap);
		assertEquals(30, withPicture.getBitmap().getWidth());
		ListView list = (ListView) this.centre.findViewById(R.id.act_listview);
		shadowOf(list).populateItems();
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals("活动" + (i + 1), ((TextView) row.findViewById(R.id.tv_act_title)).getText().toString());
			assertEquals("说明" + (i + 1), ((TextView) row.findViewById(R.id.tv_act_info)).getText().toString());
			ImageView picture = (ImageView) row.findViewById(R.id.iv_act_item);
			assertSame(((ActivityItem) this.centre.items.get(i)).getBitmap(), ((BitmapDrawable) picture.getDrawable()).getBitmap());
		}
		// Activity 2 has no picture on the server: it keeps the placeholder.
		Thread.sleep(300);
		// Idling the main looper after the sleep runs any late picture callbacks before checking
		// that item 1 still holds the placeholder and that no 2.png was saved.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(this.centre.placeholderBitmap, ((ActivityItem) this.centre.items.get(1)).getBitmap());
		assertFalse(new File(AppPaths.getImageDir() + "2.png").exists());
	}

	@Test
	public void detailShowsEachButtonState() throws Exception {
		add(1, 0, 0, false);
		add(2, 3, 2, true);
		add(3, 1, 1, false);
		add(4, 1, 1, false);
		// Index 3 is activity 4; its reply now lacks the status field.
		this.activities.get(3).remove("status");
		open();
		tap(0);
		assertEquals("内容1", view(R.id.tv_detail_desc).getText().toString());
		assertEquals(View.GONE, view(R.id.tv_btn_attend).getVisibility());
		assertEquals(View.GONE, view(R.id.tv_btn_charge).getVisibility());
		assertEquals("不可领取", view(R.id.tv_btn_get).getText().toString());
		assertFalse(view(R.id.tv_btn_get).isEnabled());
		back();
		tap(1);
		assertEquals(View.VISIBLE, view(R.id.tv_btn_attend).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.tv_btn_charge).getVisibility());
		assertEquals("已领取", view(R.id.tv_btn_get).getText().toString());
		assertFalse(view(R.id.tv_btn_get).isEnabled());
		// Recharge goes to the billing stand-in, which stays unpaid.
		view(R.id.tv_btn_charge).performClick();
		// The toast plus the unchanged 1000 coins show that the recharge path took no payment.
		assertEquals("充值服务不可用，未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, GameApplication.getInstance().getCoins());
		back();
		tap(2);
		assertEquals(View.GONE, view(R.id.tv_btn_charge).getVisibility());
		assertEquals("我要领取", view(R.id.tv_btn_get).getText().toString());
		assertTrue(view(R.id.tv_btn_get).isEnabled());
		back();
		// A reply that lacks a field shows no detail, so no button keeps activity 3's tag.
		tap(3);
		assertNull(this.centre.findViewById(R.id.tv_btn_get));
	}

	@Test
	public void awardClaimedThenOneRefused() throws Exception {
		add(1, 0, 1, false);
		add(2, 0, 1, false);
		open();
		tap(0);
		view(R.id.tv_btn_get).performClick();
		// Coins go from 1000 to 1500, the award of 500, once the claim reply is handled.
		await(() -> GameApplication.getInstance().getCoins() == 1500);
		assertEquals("已领取", view(R.id.tv_btn_get).getText().toString());
		assertFalse(view(R.id.tv_btn_get).isEnabled());
		back();
		tap(1);
		// Claimed elsewhere meanwhile: the server refuses.
		this.activities.get(1).addProperty("status", 2);
		view(R.id.tv_btn_get).performClick();
		// After the refusal toast, the coins stay at 1500 and the button stays enabled.
		await(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1500, GameApplication.getInstance().getCoins());
		assertTrue(view(R.id.tv_btn_get).isEnabled());
	}

	@Test
	public void attendOpensItsScreen() throws Exception {
		// Position i holds the screen for joinWhat i + 1. For example, i = 2 is joinWhat 3,
		// TaskActivity, and joinWhat 2 (null) starts nothing but still finishes the centre. open
		// runs on every round because each attend click finishes the screen.
		Class<?>[] screens = {MarketActivity.class, null, TaskActivity.class, ProfileActivity.class, FriendsActivity.class};
		for (int joinWhat = 1; joinWhat <= 5; joinWhat++) {
			add(joinWhat, joinWhat, 0, false);
		}
		for (int i = 0; i < 5; i++) {
			open();
			tap(i);
			view(R.id.tv_btn_attend).performClick();
			Intent next = shadowOf(this.centre).getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(next);
			} else {
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
			}
			assertTrue(this.centre.isFinishing());
		}
	}

	@Test
	public void backGoesFromDetailToListThenOut() throws Exception {
		add(1, 0, 0, false);
		open();
		tap(0);
		back();
		assertTrue(listShown());
		// A detail that arrives after going back is not shown.
		Object shown = this.centre.detail;
		((ListView) this.centre.findViewById(R.id.act_listview)).performItemClick(null, 0, 0);
		this.centre.onBackPressed();
		// The detail field changing shows that the late reply was handled, and listShown then
		// proves that it was not displayed.
		await(() -> this.centre.detail != shown);
		assertTrue(listShown());
		assertFalse(this.centre.isFinishing());
		// Back from the list, unlike back from a detail, finishes the screen.
		this.centre.onBackPressed();
		assertTrue(this.centre.isFinishing());
	}
}
