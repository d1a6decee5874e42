/*
 * Holds the process-wide game session and settings, reached through getInstance() once onCreate
 * has set the static instance. Session values such as user id, token, room, coins and level live
 * only in memory, while settings and per-user progress flags are written straight to the
 * "goldenflower" SharedPreferences. Server responses are parsed here: message, mail and notice
 * lists become rows in their content providers, and other pushes update counters such as login
 * awards or speaker price. Recharge results reach the UI through the Handler set with setHandler,
 * or the GameActivity if no handler is set. On start, onCreate registers one push handler for six
 * push names and drops old notices, messages and mails.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;

import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.GoldenFlower.net.callback.ResponseCallback;
import com.evteza.GoldenFlower.util.AppLog;
import com.evteza.GoldenFlower.util.ConfigReader;
import com.evteza.GoldenFlower.util.DateUtil;
import com.evteza.GoldenFlower.wrc.PendingRequest;
import com.evteza.net.client.SocketClient;
import com.evteza.db.table.MailStore;
import com.evteza.db.provider.MessageStore;
import com.evteza.db.table.NoticeStore;
import com.evteza.protocol.ServerResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends Application {
	/**
	 * Set in onCreate, so getInstance() returns null until the Application has been created.
	 */
	private static GameApplication instance;
	/**
	 * What codes the registered Handler receives when a stored system message reports a recharge
	 * success or failure.
	 */
	public static int MSG_RECHARGE_SUCCESS = 544;
	public static int MSG_RECHARGE_FAILURE = 555;
	/**
	 * Parallel to levelThresholds but with one more entry, so the index levelIndexOf returns,
	 * which runs from 0 to the threshold count, always selects a title.
	 */
	private static String[] levelTitles;
	private static int[] levelThresholds;
	private String nickname;
	private String token;
	private int userId;
	private int roomId;
	private int coins;
	private int mode;
	private int level;
	private int vipLevel;
	private int page;
	private ArrayList pendingItems;
	private String pendingText;
	private int valueX;
	private int valueY;
	private int valueZ;
	private int valueA;
	private int slotM;
	private int slotN;
	private int slotO;
	private int slotP;
	private int slotQ;
	private int slotS;
	private int slotT;
	private int slotU;
	private int slotV;
	private int slotW;
	private GameActivity gameActivity;
	private Activity currentActivity;
	private Handler handler;
	private SharedPreferences prefs;
	private ArrayList friends;
	private ApplicationListener listener;
	private int olsValue;
	private int speakerPrice;
	private int loginAwards;
	private int mailCount;
	private int speakerNums;
	private boolean hasNewMail;
	private ResponseCallback eventListener;
	private PendingRequest pendingRequest;
	private boolean hasPendingRequest;
	private boolean flagM;
	private int extraF;
	private boolean hasNewUserMsg;
	private int noFeeCount;
	private boolean noFee;
	private boolean initialized;
	private boolean releaseMode;

	private int unreadCount;
	private int sex;
	private int rechargeCoins;
	private int rank;
	private boolean fanAdded;
	private int onlineQueryId;

	static {
		// Must stay in ascending order, because levelIndexOf stops at the first threshold larger
		// than the value.
		levelThresholds = new int[]{20001, 40000, 60001, 100001, 145001, 200001, 270001, 350001, 460001, 600001, 1000001, 2000001, 4000001, 10000001, 20000001, 30000001, 60000001, 100000001, 300000001, 600000001, 1000000001, 2000000001};
		levelTitles = new String[]{"犀利哥", "极品屌丝", "临时工", "悲催网管", "断供房奴", "苦逼白领", "搬砖工", "文艺青年", "发廊老板", "黑心工头", "山寨厂长", "时尚金领", "白富美", "高富帅", "温州炒房客", "表哥房姐", "山西煤老板", "皇室贵族", "迪拜酋长", "  神", " 主啊", "  主", " 高进"};
	}

	public static GameApplication getInstance() {
		return instance;
	}

	// Index of the first threshold above the given value, or the number of thresholds if none is.
	public static int levelIndexOf(int lv) {
		// For example 50000 is at least 20001 and at least 40000 but below 60001, so the loop
		// stops at index 2. Any value below 20001, including a negative one, gives 0.
		int index = 0;
		while (true) {
			if (index < levelThresholds.length) {
				if (lv < levelThresholds[index])
					break;
				++index;
				continue;
			}
			// Reached only when the value is at or above every threshold, which gives the last
			// title.
			index = levelThresholds.length;
			break;
		}
		return index;
	}

	public static String levelTitleOf(int lv) {
		// The index bound check keeps the method from throwing if the two tables ever drift apart
		// in length. When they differ, an empty string is returned instead.
		int index = levelIndexOf(lv);
		return index < levelTitles.length ? levelTitles[index] : "";
	}

	/**
	 * Most fields start at zero or null until login code fills them in. page starts at 1 and mode
	 * at 1. olsValue and speakerPrice hold defaults until setOls or handleOtherMsg replace them
	 * with server values.
	 */
	public GameApplication() {
		this.nickname = null;
		this.token = null;
		this.userId = 0;
		this.roomId = 0;
		this.coins = 0;
		this.level = 0;
		this.vipLevel = 0;
		this.page = 1;
		this.pendingItems = null;
		this.valueX = 0;
		this.valueY = 0;
		this.valueZ = 0;
		this.valueA = 0;
		this.slotM = 0;
		this.slotN = 0;
		this.slotO = 0;
		this.slotP = 0;
		this.slotQ = 0;
		this.slotS = 0;
		this.slotT = 0;
		this.slotU = 0;
		this.slotV = 0;
		this.slotW = 0;
		this.gameActivity = null;
		this.currentActivity = null;
		this.handler = null;
		this.initialized = false;
		this.friends = null;
		this.listener = null;
		this.olsValue = 2892;
		this.speakerPrice = 30000;
		this.loginAwards = 0;
		this.mailCount = 0;
		this.speakerNums = 0;
		this.hasNewMail = false;
		this.eventListener = null;
		this.hasPendingRequest = false;
		this.flagM = false;
		this.mode = 1;
		this.hasNewUserMsg = false;
		this.noFeeCount = 0;
		this.noFee = false;
		this.releaseMode = false;
	}

	/**
	 * Per-user preference keys put the user id in front of a fixed suffix, so user 42 reads
	 * "42MiddleHandCount". setUserId must run first, or the value of the previous or default user
	 * is read.
	 */
	public final int getMiddleHandCount() {
		return this.prefs.getInt(this.userId + "MiddleHandCount", 0);
	}


	public final void handleOtherMsg(ServerResponse response) {
		AppPaths.debug("ReceiveOtherMsg: " + response.getBody());

		try {
			// The keys are read one after another. If one key is missing, the JSONException stops
			// the rest, and fields already assigned keep their new values.
			this.loginAwards = response.getBody().getInt("loginAwards");
			this.speakerNums = response.getBody().getInt("speakerNums");
			this.speakerPrice = response.getBody().getInt("spkrPrice");
			this.noFeeCount = response.getBody().getInt("nofee");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each element of "list" becomes an unread row (isread 0) in the message provider, stamped
	 * with the local time of storage rather than a server time. A malformed element stops the
	 * loop, and the rows inserted before it stay.
	 */
	public final void saveMessages(ServerResponse response) {
		MessageStore messageStore = MessageStore.getInstance(this);
		try {
			JSONArray list = response.getBody().getJSONArray("list");
			int i = 0;

			while (true) {
				if (i >= list.length()) {
					return;
				}

				JSONObject item = list.getJSONObject(i);

				ContentValues values = new ContentValues();
				values.put("_id", item.getInt("id"));
				String content = item.getString("content");
				values.put("content", content);
				values.put("dattime", DateUtil.format(new Date()));
				values.put("receiver", item.getInt("receiver"));
				values.put("sender", item.getInt("sender"));
				values.put("isread", 0);
				this.getContentResolver().insert(messageStore.getContentUri(), values);
				// Any stored message raises the new-user-message flag. Sender 0 additionally marks
				// it as system mail.
				this.hasNewUserMsg = true;
				if (item.getInt("sender") == 0) {
					this.hasNewMail = true;
					// A recharge-success text resets the no-fee count and notifies the UI only
					// once. The Handler is preferred, and the GameActivity callback is used only
					// when no Handler is set. A failure text is delivered only through the
					// Handler, so it goes nowhere when no Handler is registered.
					if (content.indexOf("充值成功") >= 0 && item.getInt("sender") == 0) {
						this.noFeeCount = 0;
						if (this.handler != null) {
							this.handler.sendEmptyMessage(MSG_RECHARGE_SUCCESS);
						} else if (this.gameActivity != null) {
							this.gameActivity.onRechargeSuccess();
						}
					} else if (content.indexOf("充值失败") >= 0
							&& item.getInt("sender") == 0
							&& this.handler != null) {
						this.handler.sendEmptyMessage(MSG_RECHARGE_FAILURE);
					}
				}

				++i;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike messages, mail keeps the server's "datetime" and is deduplicated by id. A mail
	 * already in the provider is skipped and does not raise hasNewMail.
	 */
	public final void saveMails(ServerResponse response) {
		MailStore mailStore = MailStore.getInstance(this);

		try {
			JSONArray list = response.getBody().getJSONArray("list");

			// Counts every mail in the response, including ones already stored, so it can exceed
			// the number of rows actually inserted.
			this.mailCount = list.length();

			for (int i = 0; i < list.length(); ++i) {
				JSONObject item = list.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("_id", item.getInt("id"));
				values.put("title", item.getString("title"));
				values.put("content", item.getString("content"));
				values.put("dattime", item.getString("datetime"));
				// The id lookup must run before the insert, since it decides whether the insert
				// happens. The cursor is closed on every iteration.
				Cursor cursor = this.getContentResolver().query(mailStore.getContentUri(),
						null,
						"_id=" + item.getInt("id"),
						null,
						null);
				if (cursor.getCount() == 0) {
					this.getContentResolver().insert(mailStore.getContentUri(), values);
					this.hasNewMail = true;
				}

				cursor.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps at most one pending request. A new valid call overwrites the event, type and sender of
	 * the previous one.
	 */
	public final void queueRequest(String event, int type, int sender) {
		// A null event or a zero type is ignored entirely, leaving any earlier pending request and
		// its flag untouched.
		if (event != null && type != 0) {
			if (this.pendingRequest == null) {
				this.pendingRequest = new PendingRequest();
			}
			pendingRequest.setEvent(event);
			pendingRequest.setType(type);
			pendingRequest.setSender(sender);
			hasPendingRequest = true;
		}
	}

	/**
	 * Each notice is inserted with status 0 and the local storage time. That time is what the
	 * start-up cleanup in onCreate compares against, so notices expire by when they were received.
	 */
	public final void saveNotices(ServerResponse response) {
		NoticeStore noticeStore = NoticeStore.getInstance(this);

		try {
			JSONArray list = response.getBody().getJSONArray("list");

			for (int i = 0; i < list.length(); ++i) {
				JSONObject item = list.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("_id", item.getInt("id"));
				values.put("content", item.getString("content"));
				values.put("class", item.getInt("class"));
				values.put("dattime", DateUtil.format(new Date()));
				values.put("status", 0);
				this.getContentResolver().insert(noticeStore.getContentUri(),
						values);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public final int getUserId() {
		return userId;
	}

	public final void setMode(int value) {
		mode = value;
	}

	public final String getNickname() {
		return nickname;
	}

	public final int getRoomId() {
		return roomId;
	}

	public final String getToken() {
		return token;
	}

	public final int getCoins() {
		return coins;
	}

	public final int getLevel() {
		return level;
	}

	public final int getVipLevel() {
		return vipLevel;
	}

	public final void resetLoginAwards() {
		loginAwards = 0;
	}

	public final int getLoginAwards() {
		return loginAwards;
	}

	public final boolean hasNewMail() {
		return hasNewMail;
	}

	public final void clearNewMail() {
		hasNewMail = false;
	}

	public final int getPage() {
		return page;
	}

	public final int getValueX() {
		return valueX;
	}

	public final int getValueY() {
		return valueY;
	}

	public final int getValueZ() {
		return valueZ;
	}

	public final int getValueA() {
		return valueA;
	}

	/**
	 * These preference getters and setters dereference prefs, which is assigned only in onCreate.
	 * Calling them earlier throws a NullPointerException.
	 */
	public final boolean isSavePower() {
		return prefs.getBoolean("cfgSavePower", false);
	}

	public final boolean isSettingShake() {
		return prefs.getBoolean("cfgSettingShake", false);
	}

	public final boolean isCloseSpeaker() {
		return prefs.getBoolean("cfgCloseSpeaker", false);
	}

	/**
	 * commit() writes synchronously and its boolean result is ignored here, as in every other
	 * setter of this class.
	 */
	public final void resetBrightness() {
		prefs.edit().putInt("cfgBrightNess", 50).commit();
	}

	public final float getBgVolume() {
		return prefs.getFloat("cfgBgVolumeValue", 0.5F);
	}

	public final float getSoundVolume() {
		return prefs.getFloat("cfgSoundVolumeValue", 0.5F);
	}

	public final ArrayList getFriends() {
		return friends;
	}

	public final int getNoFeeCount() {
		return noFeeCount;
	}

	public final String getSystemPostPush() {
		return prefs.getString("SystemPostPush", null);
	}

	public final int getUnreadCount() {
		return unreadCount;
	}

	public final String getVersionName() {
		// This returns null if the package lookup fails, and the string "null" if the package has
		// no version name.
		PackageManager packageManager = this.getPackageManager();

		PackageInfo packageInfo;
		try {
			// GET_ACTIVITIES also loads the activity list, although only versionName is read
			// below.
			packageInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}

		String versionName;
		if (packageInfo != null) {
			if (packageInfo.versionName == null) {
				versionName = "null";
			} else {
				versionName = packageInfo.versionName;
			}
		} else {
			versionName = null;
		}

		AppPaths.debug("current version name is :" + versionName);
		return versionName;
	}

	/**
	 * Stores the volume first and then calls AppPaths.updateBgVolume. setSoundVolume only stores
	 * and makes no such call.
	 */
	public final void setBgVolume(float value) {
		this.prefs.edit().putFloat("cfgBgVolumeValue", value).commit();
		AppPaths.updateBgVolume();
	}

	/**
	 * Keyed by the current userId, like the other NewHand, MiddleHand, Challenge, Exchange and
	 * BuyGood entries, so each account on the device keeps its own values.
	 */
	public final void setNewHandCount(int value) {
		this.prefs.edit().putInt(this.userId + "NewHandCount", value).commit();
	}

	public final void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public final void setHandler(Handler h) {
		handler = h;
	}

	public final void setEventListener(ResponseCallback listener) {
		eventListener = listener;
	}

	public final void setListener(ApplicationListener listener) {
		this.listener = listener;
	}

	public final void setGameActivity(GameActivity activity) {
		gameActivity = activity;
	}

	/**
	 * On a missing "ols" key the previous value, initially the constructor default, is kept.
	 */
	public final void setOls(ServerResponse response) {
		try {
			olsValue = response.getBody().getInt("ols");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setSid(String value) {
		this.prefs.edit().putString("sid", value).commit();
	}

	public final void setFriends(ArrayList friendsList) {
		friends = friendsList;
	}

	public final void setSavePower(boolean save) {
		this.prefs.edit().putBoolean("cfgSavePower", save).commit();
	}

	public final boolean isNoFee() {
		return noFee;
	}

	public final int getOlsValue() {
		return olsValue;
	}

	public final int getSpeakerPrice() {
		return speakerPrice;
	}

	public final boolean isFlagM() {
		return flagM;
	}

	public final int getMode() {
		return mode;
	}

	public final ArrayList getPendingItems() {
		return pendingItems;
	}

	public final ResponseCallback getEventListener() {
		return eventListener;
	}

	public final void setSoundVolume(float value) {
		prefs.edit().putFloat("cfgSoundVolumeValue", value).commit();
	}

	public final void setMiddleHandCount(int value) {
		prefs.edit().putInt(userId + "MiddleHandCount", value).commit();
	}

	public final void setPendingText(String text) {
		pendingText = text;
	}

	public final void setPendingItems(ArrayList items) {
		pendingItems = items;
	}

	public final void setSettingShake(boolean shake) {
		this.prefs.edit().putBoolean("cfgSettingShake", shake).commit();
	}

	public final boolean isReleaseMode() {
		return releaseMode;
	}

	public final void setExtraF(int value) {
		extraF = value;
	}

	public final void setNickname(String nick) {
		nickname = nick;
	}

	public final void setCloseSpeaker(boolean close) {
		this.prefs.edit().putBoolean("cfgCloseSpeaker", close).commit();
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final void markInitialized() {
		initialized = true;
	}

	public final void setUserId(int id) {
		userId = id;
	}

	public final void setToken(String t) {
		token = t;
	}

	public final void setNoFee(boolean value) {
		noFee = value;
	}

	public final void setRoomId(int id) {
		roomId = id;
	}

	public final void setFlagM(boolean value) {
		flagM = value;
	}

	public final void markStat() {
		this.prefs.edit().putBoolean("stat", true).commit();
	}

	public final void setCoins(int c) {
		coins = c;
	}

	public final void setLevel(int l) {
		level = l;
	}

	public final boolean isStat() {
		return this.prefs.getBoolean("stat", false);
	}

	public final String getSid() {
		return this.prefs.getString("sid", null);
	}

	public final void setVipLevel(int v) {
		vipLevel = v;
	}

	public final ApplicationListener getListener() {
		return listener;
	}

	public final void setSlotM(int value) {
		slotM = value;
	}

	public final String getPendingText() {
		return pendingText;
	}

	public final void setSlotN(int value) {
		slotN = value;
	}

	public final PendingRequest getPendingRequest() {
		return pendingRequest;
	}

	public final void setSlotO(int value) {
		slotO = value;
	}

	public final void setSlotP(int value) {
		slotP = value;
	}

	public final boolean hasPendingRequest() {
		return hasPendingRequest;
	}

	/**
	 * Only lowers the flag. The PendingRequest object and its fields stay and are reused by the
	 * next queueRequest.
	 */
	public final void clearPendingRequest() {
		hasPendingRequest = false;
	}

	public final void setSlotQ(int value) {
		slotQ = value;
	}

	public final void setPage(int p) {
		page = p;
	}

	public final boolean isCloseGameVoice() {
		return prefs.getBoolean("cfgCloseGameVoice", false);
	}

	public final void clearNewUserMsg() {
		hasNewUserMsg = false;
	}

	public final void setSlotS(int value) {
		slotS = value;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLog.log("ApplicationActivity", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// ConfigReader has to be initialised before the release flag is read from it.
		ConfigReader.init(this);
		// The instance is published before prefs is assigned, so a caller reaching getInstance()
		// during the rest of onCreate can still hit a null prefs.
		instance = this;
		releaseMode = ConfigReader.getBoolean("release.mode");
		prefs = getSharedPreferences("goldenflower", MODE_PRIVATE);


		// A single handler instance serves all six push names registered below.
		PushMessageHandler pushHandler = new PushMessageHandler(this);
		SocketClient connection = SocketClient.getInstance();


		// Each check-and-register pair runs under the client's lock, so a handler already
		// registered for a name, from an earlier start or elsewhere, is kept rather than replaced.
		synchronized (connection) {
			if (!connection.hasHandler("SpeakerMessagePush")) {
				connection.registerHandler("SpeakerMessagePush", pushHandler);
			}
		}


		synchronized (connection) {
			if (!connection.hasHandler("SystemMessagePush")) {
				connection.registerHandler("SystemMessagePush", pushHandler);
			}
		}


		synchronized (connection) {
			if (!connection.hasHandler("UserMessagePush")) {
				connection.registerHandler("UserMessagePush", pushHandler);
			}
		}


		synchronized (connection) {
			if (!connection.hasHandler("GameRoomPeopleNumsPush")) {
				connection.registerHandler("GameRoomPeopleNumsPush", pushHandler);
			}
		}


		synchronized (connection) {
			if (!connection.hasHandler("OtherMessagePush")) {
				connection.registerHandler("OtherMessagePush", pushHandler);
			}
		}


		synchronized (connection) {
			if (!connection.hasHandler("olsPush")) {
				connection.registerHandler("olsPush", pushHandler);
			}
		}


		// ContextManager is given the application context, not this object, so it holds no
		// reference to the Application subclass itself.
		ContextManager contextManager = ContextManager.getInstance();
		contextManager.init(this.getApplicationContext());

		// Notices older than yesterday are dropped on every start
		Calendar now = Calendar.getInstance();
		// Zeroing the time fields gives today's midnight, so the cutoff becomes 00:00 of the
		// previous day. A start at 10:30 keeps notices from yesterday and today.
		now.set(Calendar.MILLISECOND, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.add(Calendar.DAY_OF_MONTH, -1);
		String cutoff = DateUtil.format(now.getTime());
		NoticeStore noticeStore = NoticeStore.getInstance(this);
		this.getContentResolver().delete(noticeStore.getContentUri(), "dattime < \'" + cutoff + "\'", null);
		// Moves the calendar forward again to today's midnight, so the month check below compares
		// against the current date.
		now.add(Calendar.DAY_OF_MONTH, 1);
		Calendar lastClear = Calendar.getInstance();
		SharedPreferences msgPrefs = this.getSharedPreferences("msg", MODE_PRIVATE);
		// With no saved value the time is 0, the epoch, whose month and year differ from now, so
		// the first start always runs the monthly cleanup.
		lastClear.setTimeInMillis(msgPrefs.getLong("lastClearTime", 0L));
		// Once a month, messages and mails from before the start of the previous month are dropped
		if (lastClear.get(Calendar.MONTH) != now.get(Calendar.MONTH) || lastClear.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			// Going to day 1 and then back one month gives 00:00 on the first of the previous
			// month. Everything from the previous month and the current month is kept.
			now.set(Calendar.DAY_OF_MONTH, 1);
			// For example, a start on 15 March sets the cutoff to 00:00 on 1 February.
			now.add(Calendar.MONTH, -1);
			cutoff = DateUtil.format(now.getTime());
			MessageStore msgStore = MessageStore.getInstance(this);
			this.getContentResolver().delete(msgStore.getContentUri(), "dattime < \'" + cutoff + "\'", null);
			MailStore mailStore = MailStore.getInstance(this);
			this.getContentResolver().delete(mailStore.getContentUri(), "dattime < \'" + cutoff + "\'", null);
			// Records the real current time, not the cutoff, so the cleanup runs again only once
			// the calendar month changes.
			msgPrefs.edit().putLong("lastClearTime", System.currentTimeMillis()).commit();
		}

	}

	@Override
	public void onLowMemory() {
		AppLog.log("ApplicationActivity", "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		AppLog.log("ApplicationActivity", "onTerminate");
		super.onTerminate();
	}

	public final Activity getCurrentActivity() {
		return currentActivity;
	}

	public final void setSlotT(int value) {
		slotT = value;
	}

	/**
	 * Each mark method only ever writes true. None of the methods here clear these flags.
	 */
	public final void markExchange() {
		this.prefs.edit().putBoolean(this.userId + "Exchange", true).commit();
	}

	public final void setSlotU(int value) {
		slotU = value;
	}

	public final void markChallenge() {
		this.prefs.edit().putBoolean(this.userId + "Challenge", true).commit();
	}

	public final void setSlotV(int value) {
		slotV = value;
	}

	public final void setSlotW(int value) {
		slotW = value;
	}

	public final boolean isChallenge() {
		return this.prefs.getBoolean(this.userId + "Challenge", false);
	}

	public final void markBuyGood() {
		this.prefs.edit().putBoolean(this.userId + "BuyGood", true).commit();
	}

	public final void setValueX(int value) {
		valueX = value;
	}

	public final void markNewHand() {
		this.prefs.edit().putBoolean(this.userId + "NewHand", true).commit();
	}

	public final void setValueY(int value) {
		valueY = value;
	}

	public final void setValueZ(int value) {
		valueZ = value;
	}

	/**
	 * Reads false until markNewHand has been called for the same userId.
	 */
	public final boolean isNewHand() {
		return this.prefs.getBoolean(this.userId + "NewHand", false);
	}

	public final int getNewHandCount() {
		return this.prefs.getInt(this.userId + "NewHandCount", 0);
	}

	public final void setValueA(int value) {
		valueA = value;
	}

	public final void markMiddleHand() {
		this.prefs.edit().putBoolean(this.userId + "MiddleHand", true).commit();
	}

	public final boolean isMiddleHand() {
		return this.prefs.getBoolean(this.userId + "MiddleHand", false);
	}

	public final void setUnreadCount(int value) {
		unreadCount = value;
	}

	public final int getSex() {
		return sex;
	}

	public final int getRechargeCoins() {
		return rechargeCoins;
	}

	public final void setRechargeCoins(int value) {
		rechargeCoins = value;
	}

	public final void setRank(int value) {
		rank = value;
	}

	public final void setFanAdded(boolean value) {
		fanAdded = value;
	}

	public final int getOnlineQueryId() {
		return onlineQueryId;
	}
}
