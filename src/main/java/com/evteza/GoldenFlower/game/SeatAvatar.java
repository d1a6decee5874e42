package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.model.PlayerInfoProvider;

/**
 * Avatar of one seat: the loaded picture, else the default photo for the player's sex.
 */
final class SeatAvatar {
	private final GameActivity activity;
	private final GameBitmaps images;
	private final int seat;
	private Bitmap bitmap;

	SeatAvatar(GameActivity activity, GameBitmaps images, int seat) {
		this.activity = activity;
		this.images = images;
		this.seat = seat;
	}

	/** null shows the default photo; the previous picture is recycled. */
	void setBitmap(Bitmap bitmap) {
		if (this.bitmap != bitmap)
			GameActivity.recycleBitmap(this.bitmap);
		this.bitmap = bitmap;
	}

	Bitmap getBitmap() {
		return this.bitmap;
	}

	void draw(float x, float y, Canvas canvas, Paint paint) {
		Bitmap b = this.bitmap;
		if (b == null)
			b = this.images.photoBitmaps[PlayerInfoProvider.getPlayer(this.seat).getSex() == 1 ? 1 : 0];
		this.activity.getRenderer().drawBitmap(b, x, y, canvas, paint);
	}
}
