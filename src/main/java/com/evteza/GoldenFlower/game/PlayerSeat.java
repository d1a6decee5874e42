package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.model.PlayerInfoProvider;

/**
 * One of the five seats, in a 97x130 slot at GameBitmaps.seatXs/seatYs: avatar and name of the
 * player sitting there.
 */
final class PlayerSeat {
	public final SeatOverlay overlay = new SeatOverlay();
	private final GameActivity activity;
	private final GameBitmaps images;
	private final int seat;
	private final SeatAvatar avatar;

	PlayerSeat(GameActivity activity, GameBitmaps images, int seat) {
		this.activity = activity;
		this.images = images;
		this.seat = seat;
		this.avatar = new SeatAvatar(activity, images, seat);
	}

	// Nothing at the table shows round marks or a seat status yet.
	void reset() {
	}

	void setStatus(int status) {
	}

	void tick() {
		// Nothing on a seat counts down yet.
	}

	void draw(Canvas canvas, Paint paint) {
		if (!isOccupied())
			return;
		int x = GameBitmaps.seatXs[this.seat];
		int y = GameBitmaps.seatYs[this.seat];
		this.avatar.draw(x + this.images.cardOffsetX, y + 8, canvas, paint);
		paint.setColor(-1);
		paint.setTextSize(ScreenUtil.scaleTextSize(16));
		this.activity.getRenderer().drawText(PlayerInfoProvider.getPlayer(this.seat).getNickname(),
				x + 4, y + 92, canvas, paint);
	}

	boolean isOccupied() {
		return PlayerInfoProvider.getPlayer(this.seat).getUserId() != 0;
	}

	boolean isClickable() {
		return isOccupied();
	}

	SeatAvatar getAvatar() {
		return this.avatar;
	}

	/** Recycles the seat's own avatar; the shared images stay. */
	void release() {
		this.avatar.setBitmap(null);
	}
}
