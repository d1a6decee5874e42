package com.evteza.GoldenFlower.game;

/**
 * Design space 800x480 to screen pixels. The activity sets scaleX and scaleY before any bitmap
 * or hit area is made.
 */
public final class ScreenUtil {
	public static float scaleX = 1.0F;
	public static float scaleY = 1.0F;

	public static int toScreenX(float x) {
		return Math.round(x * scaleX);
	}

	public static int toScreenY(float y) {
		return Math.round(y * scaleY);
	}

	public static float scaleTextSize(int size) {
		return size * Math.min(scaleX, scaleY);
	}
}
