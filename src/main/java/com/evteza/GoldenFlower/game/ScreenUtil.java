package com.evteza.GoldenFlower.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

	// Decodes a design-size image without density scaling and scales it to screen pixels.
	public static Bitmap loadBitmap(Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
		if (bitmap == null)
			return null;
		int w = Math.max(1, toScreenX(bitmap.getWidth()));
		int h = Math.max(1, toScreenY(bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}
}
