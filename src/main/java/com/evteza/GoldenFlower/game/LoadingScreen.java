/*
 * Drives and draws the loading screen. update advances a tick counter, launches desk setup on a
 * background thread at tick 30 and reports timeout 3 after 1200 ticks. draw animates ten bitmaps
 * and a centred tip. transitionTo moves the game controller into its first state, starts the turn
 * timer and recycles every bitmap, so draw must not run after it.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.AppPaths;

import java.util.Random;

public final class LoadingScreen {
	private static final String[] tips = {
			"小提示：在游戏中完成每局奖励的任务，可以获取到兑换券哦！！！",
			"小提示：每局游戏开始后，必须达到可比轮数后，才可进行比牌哦^_^",
			"小提示：金币不足后，不可进行下注，只可比牌哦^_^",
			"小提示：在游戏中达到规定时间，可以获取神秘大奖哦^_^",
			"小提示: 比赛场共计8局，结束时筹码最多的玩家才可获胜哦^_^" };
	private GameActivity activity;
	private int frameIndex;
	private Bitmap background = null;
	private Bitmap shadow = null;
	private Bitmap[] frames = new Bitmap[10];
	private int tick;
	private String tip;
	private boolean started = false;

	private int[] frameWidths = { 20, 27, 27, 24, 8, 25, 23, 9, 9, 9 };
	private int shadowOffset = 23;
	private int tipCharWidth = 18;

	public LoadingScreen(GameActivity activity) {
		this.activity = activity;

		this.background = activity.loadBitmap(R.drawable.game_loading1);
		for (int i = 0; i < frames.length; i++) {
			// Slots 8 and 9 share the game_ld8 image, and the other slots use game_ld1's resource
			// id plus the slot index.
			if (i >= 8)
				this.frames[i] = activity.loadBitmap(R.drawable.game_ld8);
			else
				this.frames[i] = activity
						.loadBitmap(R.drawable.game_ld1 + i);
		}
		this.shadow = activity.loadBitmap(R.drawable.game_shadow);

		this.tick = 0;
		this.frameIndex = 0;
		// Match mode always shows the last tip; otherwise one is picked at random.
		if (activity.isMatchMode())
			this.tip = tips[4];
		else {
			this.tip = tips[new Random().nextInt(tips.length)];
		}
	}

	public final void update() {
		// Uses tick before the increment, giving 0 to 10 and changing every 5 calls; tick 12 gives
		// 12/5 % 11 = 2, which lifts frame 1 in draw, while 0 lifts none.
		this.frameIndex = (this.tick / 5 % 11);
		this.tick = (1 + this.tick);

		if (this.tick > 1200) {
			this.activity.onTimeout(3);
		} else if ((!this.started) && (this.tick == 30)) {
			this.started = true;
			GameController desk = this.activity.getGameController();
			new Thread(new DeskInitTask(desk),
					"game desk int Thread!!").start();
		}
	}

	public final void transitionTo(int tableState) {
		this.activity.getHandler().sendEmptyMessage(1);
		switch (tableState) {
		case 1:
			if (!this.activity.getGameController().isSeated()) {
				this.activity.getGameController().setState(GameState.STATE_SITDOWN);
			} else {
				this.activity.getGameController().setState(GameState.STATE_READY);
			}
			break;
		case 2:
			this.activity.getGameController().setState(GameState.STATE_PLAY);
			break;
		}

		AppPaths.init();

		this.activity.getGameController().getTurnTimer().start();

		GameApplication.getInstance().setGameActivity(this.activity);

		GameActivity.recycleBitmap(this.background);
		this.background = null;
		for (int i = 0; i < 10; i++) {
			GameActivity.recycleBitmap(this.frames[i]);
			this.frames[i] = null;
		}
		GameActivity.recycleBitmap(this.shadow);
		this.shadow = null;
	}

	public final void draw(Canvas canvas, Paint paint) {
		this.activity.getRenderer().drawBitmap(this.background, 228.0F, 132.0F, canvas,
				paint);
		int i = 316;

		for (int j = 0; j < 10; j++) {
			int k = 353;
			// Each frame sits at y 353 except the one at frameIndex - 1, which is lifted to 341; x
			// starts at 316 and grows by each frame's width from frameWidths.
			if (this.frameIndex > 0) {
				if (j == -1 + this.frameIndex)
					k = 341;
			} else
				k = 353;
			this.activity.getRenderer().drawBitmap(this.frames[j], i, k, canvas,
					paint);
			i += this.frameWidths[j];
		}
		this.activity.getRenderer().drawBitmap(this.shadow, 316.0F, 353 + this.shadowOffset, canvas,
				paint);
		paint.setTextSize(ScreenUtil.scaleTextSize(20));
		// Centres the tip on an 800-wide layout at 18 units per character: a 30-character tip
		// starts at (800 - 540) / 2 = 130.
		int tipX = (800 - this.tip.length() * this.tipCharWidth) / 2;
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setColor(-3309103);
		this.activity.getRenderer().drawText(this.tip, tipX, 430.0F, canvas, paint);
		paint.setColor(-923649);
	}
}
