/*
 * A clickable image with three states, 0 normal, 1 pressed and 2 disabled, each drawn with its own
 * bitmap. bounds holds screen coordinates from ScreenUtil, while x and y stay in layout units for
 * drawing. onTouch turns a press and release inside bounds into one listener call.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class StateButton {
	private GameActivity activity;

	private Bitmap normalImage = null;
	private Bitmap pressedImage = null;
	private Bitmap disabledImage = null;

	private int state = 0;

	public Rect bounds;
	private ClickListener listener;

	private int x, y;

	public StateButton(GameActivity activity, int normalId, int pressedId,
			int disabledId, int x, int y, ClickListener listener) {
		this.activity = activity;
		normalImage = activity.loadBitmap(normalId);
		// A zero pressedId reuses the normal bitmap, and a zero disabledId leaves the disabled
		// image null.
		if (pressedId != 0)
			pressedImage = activity.loadBitmap(pressedId);
		else
			pressedImage = normalImage;
		if (disabledId != 0)
			disabledImage = activity.loadBitmap(disabledId);
		else
			disabledImage = null;
		this.listener = listener;
		this.x = x;
		this.y = y;

		int screenX = ScreenUtil.toScreenX(x);
		int screenY = ScreenUtil.toScreenY(y);
		int w = normalImage.getWidth();
		int h = normalImage.getHeight();
		bounds = new Rect();
		// The hit box takes its size from the normal bitmap's pixel size, which is not converted.
		bounds.set(screenX, screenY, screenX + w, screenY + h);
	}

	public final int getState() {
		return state;
	}

	public final void moveToX(int x) {
		int screenX = ScreenUtil.toScreenX(x);
		// Moving always puts the button at layout y 205 and keeps the current hit box size.
		int screenY = ScreenUtil.toScreenY(205.0F);
		this.x = x;
		this.y = 205;
		this.bounds.set(screenX, screenY, screenX + this.bounds.width(), screenY + this.bounds.height());
	}

	public final void draw(Canvas canvas, Paint paint) {
		Bitmap image = this.normalImage;
		switch (state) {
		case 1:
			image = this.pressedImage;
			break;
		case 2:
			image = this.disabledImage;
			break;
		}
		this.activity.getRenderer().drawBitmap(image, this.x, this.y, canvas, paint);
	}

	/**
	 * True sets state 2, which draw shows with the disabled image and onTouch ignores; false
	 * returns to normal.
	 */
	public final void setPressed(boolean on) {
		if (on)
			state = 2;
		else
			state = 0;
	}

	public final boolean onTouch(int x, int y,
			boolean down) {
		if (state == 2)
			return false;
		if (down) {
			if (this.bounds.contains(x, y)) {
				state = 1;
				return true;
			}
		} else {
			// The listener fires only if this button took the press and the release is still
			// inside; any other release just clears the press.
			if ((state == 1) && (this.bounds.contains(x, y))) {
				state = 0;
				this.listener.onClick();
				return true;
			}
			state = 0;
		}
		return false;
	}

	public final void recycle() {
		setPressed(true);
		GameActivity.recycleBitmap(normalImage);
		normalImage = null;
		GameActivity.recycleBitmap(pressedImage);
		pressedImage = null;
		GameActivity.recycleBitmap(disabledImage);
		disabledImage = null;
	}

	public final void setState(int state) {
		this.state = state;
	}
}
