package com.evteza.GoldenFlower.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evteza.GoldenFlower.AppPaths;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.data.room.RoomInfo;
import com.evteza.GoldenFlower.util.AppLog;

/**
 * The five-seat table screen. It creates the table's parts and runs them on the main thread: 20
 * frames a second while loading, one tick a second afterwards, drawing every frame.
 */
public class GameActivity extends Activity {
	private static final int FRAME_MS = 50;

	public boolean destroyed = false;
	LoadingScreen loadingScreen;
	GameInfoPanel infoPanel;
	AvatarLoader avatarLoader;
	private Handler handler;
	private final Renderer renderer = new Renderer();
	private final SoundPlayer soundPlayer = new SoundPlayer();
	private final SpeakerQueue messageQueue = new SpeakerQueue();
	private final Paint paint = new Paint();
	private RoomInfo roomInfo;
	private GameController controller;
	private View tableView;
	private int frame;
	private boolean timedOut;

	private final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			if (!destroyed) {
				nextFrame();
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The scale comes first: buttons and seats convert their rectangles when they are made.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenUtil.scaleX = metrics.widthPixels / 800.0F;
		ScreenUtil.scaleY = metrics.heightPixels / 480.0F;
		this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return onHandlerMessage(msg.what);
			}
		});
		this.roomInfo = new RoomInfo(getIntent().getIntExtra("baseScore", 0), getIntent().getIntExtra("roundCount", 0));
		this.controller = new GameController(this);
		this.loadingScreen = new LoadingScreen(this);
		this.controller.seatManager = new PlayerSeatManager(this);
		this.infoPanel = new GameInfoPanel(this);
		this.controller.turnTimer = new TurnTimer(this);
		this.avatarLoader = new AvatarLoader(this);
		this.tableView = new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawFrame(canvas);
			}
		};
		setContentView(this.tableView);
		this.handler.post(this.frameTask);
	}

	private boolean onHandlerMessage(int what) {
		switch (what) {
		case 1:
			// Loading is over; its bitmaps are already released.
			this.loadingScreen = null;
			return true;
		case 3:
			this.avatarLoader.startDownload();
			return true;
		case 4:
			this.avatarLoader.onDownloadDone();
			return true;
		}
		return false;
	}

	private void nextFrame() {
		if (this.controller.getState() == GameState.STATE_LOADING) {
			this.loadingScreen.update();
		} else if (++this.frame % 20 == 0) {
			this.controller.seatManager.tickSeats();
			this.infoPanel.tick();
			this.controller.turnTimer.tick();
		}
		this.tableView.invalidate();
	}

	private void drawFrame(Canvas canvas) {
		canvas.drawColor(0xFF0B5A2E);
		// By state, not by loadingScreen: the join sets the state before it frees the loading
		// bitmaps.
		if (this.controller.getState() == GameState.STATE_LOADING) {
			this.loadingScreen.draw(canvas, this.paint);
		} else {
			this.controller.seatManager.draw(canvas, this.paint);
			this.infoPanel.draw(canvas, this.paint);
			this.controller.getUserInfoPanel().draw(canvas, this.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if ((this.controller.getState() == GameState.STATE_LOADING) || (action == MotionEvent.ACTION_MOVE))
			return false;
		boolean down = action == MotionEvent.ACTION_DOWN;
		if (down && this.controller.getUserInfoPanel().isShowing()) {
			this.controller.getUserInfoPanel().hide();
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		return this.controller.seatManager.handleClick(x, y, down);
	}

	/** 3: loading or join not done in time; 4: the table server went silent. Acts once. */
	void onTimeout(int reason) {
		if (this.timedOut)
			return;
		this.timedOut = true;
		AppLog.info("GameActivity", "time-out " + reason);
		Toast.makeText(this, reason == 3 ? "连接牌桌超时，请稍后再试" : "与服务器的连接已断开", Toast.LENGTH_SHORT).show();
		finish();
	}

	/** Called by the application on its push thread. */
	public void onRechargeSuccess() {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					infoPanel.setBalance(GameApplication.getInstance().getCoins());
					infoPanel.showTip("充值成功", 0);
				}
			}
		});
	}

	/** Decodes a drawable in design pixels and scales it to the screen. */
	Bitmap loadBitmap(int resId) {
		return ScreenUtil.loadBitmap(getResources(), resId);
	}

	static void recycleBitmap(Bitmap bitmap) {
		AppPaths.recycle(bitmap);
	}

	void trackEvent(String event) {
		AppLog.debug("GameActivity", "event " + event);
	}

	Handler getHandler() {
		return this.handler;
	}

	GameController getGameController() {
		return this.controller;
	}

	Renderer getRenderer() {
		return this.renderer;
	}

	SoundPlayer getSoundPlayer() {
		return this.soundPlayer;
	}

	SpeakerQueue getMessageQueue() {
		return this.messageQueue;
	}

	RoomInfo getRoomInfo() {
		return this.roomInfo;
	}

	/** A match room has a fixed number of rounds. */
	boolean isMatchMode() {
		return this.roomInfo.getRoundCount() > 0;
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		this.handler.removeCallbacksAndMessages(null);
		this.controller.seatManager.release();
		this.soundPlayer.release();
		GameApplication.getInstance().setGameActivity(null);
		super.onDestroy();
	}
}
