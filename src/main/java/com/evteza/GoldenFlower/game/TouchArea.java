package com.evteza.GoldenFlower.game;

import android.graphics.Rect;

/**
 * A hit rectangle given in design coordinates: a press inside arms it, a release inside fires
 * the callback.
 */
public final class TouchArea {
	private final Rect bounds;
	private final ActionCallback callback;
	private boolean armed;

	public TouchArea(int left, int top, int right, int bottom, ActionCallback callback) {
		this.bounds = new Rect(ScreenUtil.toScreenX(left), ScreenUtil.toScreenY(top),
				ScreenUtil.toScreenX(right), ScreenUtil.toScreenY(bottom));
		this.callback = callback;
	}

	/** x and y in screen pixels; down is a press, otherwise a release. */
	public boolean onTouch(int x, int y, boolean down) {
		boolean inside = this.bounds.contains(x, y);
		if (down) {
			this.armed = inside;
			return inside;
		}
		boolean fire = this.armed && inside;
		this.armed = false;
		if (fire)
			this.callback.onAction();
		return fire;
	}
}
