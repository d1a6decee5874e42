/*
 * Holds which seat's info is shown and draws a box over the table while showing is set; show picks
 * the seat, hide clears the flag, and setAvatar fills three custom slots.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.model.PlayerInfoProvider;

/**
 * Info about a tapped player: avatar and name in a box, plus up to three custom avatars. The next
 * press closes it.
 */
final class UserInfoPanel {
	private final GameActivity activity;
	private final Bitmap[] avatars = new Bitmap[3];
	private boolean showing;
	private int seat;

	UserInfoPanel(GameActivity activity) {
		this.activity = activity;
	}

	void show(int seat) {
		this.seat = seat;
		this.showing = true;
	}

	void hide() {
		this.showing = false;
	}

	boolean isShowing() {
		return this.showing;
	}

	void setAvatar(int slot, Bitmap bitmap) {
		// The slot's old bitmap is recycled before it is replaced, so a bitmap handed in earlier
		// must not be used again; slot must be 0 to 2.
		GameActivity.recycleBitmap(this.avatars[slot]);
		this.avatars[slot] = bitmap;
	}

	void draw(Canvas canvas, Paint paint) {
		if (!this.showing)
			return;
		paint.setColor(0xE0303848);
		canvas.drawRect(ScreenUtil.toScreenX(250), ScreenUtil.toScreenY(140), ScreenUtil.toScreenX(550),
				ScreenUtil.toScreenY(330), paint);
		// Reuses the seat's avatar, so a seat without a loaded picture shows the default photo for
		// the player's sex.
		this.activity.getGameController().getSeatManager().getSeat(this.seat).getAvatar().draw(270, 160, canvas, paint);
		paint.setColor(-1);
		paint.setTextSize(ScreenUtil.scaleTextSize(20));
		this.activity.getRenderer().drawText(PlayerInfoProvider.getPlayer(this.seat).getNickname(), 350, 200,
				canvas, paint);
		// Empty slots draw nothing, since Renderer skips null bitmaps; the slots sit at x 270, 360
		// and 450.
		for (int i = 0; i < 3; i++)
			this.activity.getRenderer().drawBitmap(this.avatars[i], 270 + i * 90, 240, canvas, paint);
	}
}
