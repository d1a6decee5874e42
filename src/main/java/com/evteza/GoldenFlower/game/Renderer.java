package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws at design coordinates on the screen canvas; a missing bitmap or text draws nothing.
 */
public final class Renderer {
	private final Rect target = new Rect();

	public void drawBitmap(Bitmap bitmap, float x, float y, Canvas canvas, Paint paint) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, x * ScreenUtil.scaleX, y * ScreenUtil.scaleY, paint);
	}

	public void drawText(String text, float x, float y, Canvas canvas, Paint paint) {
		if (text != null)
			canvas.drawText(text, x * ScreenUtil.scaleX, y * ScreenUtil.scaleY, paint);
	}

	/** src in bitmap pixels, dst in design coordinates. */
	public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Canvas canvas, Paint paint) {
		if (bitmap == null)
			return;
		this.target.set(ScreenUtil.toScreenX(dst.left), ScreenUtil.toScreenY(dst.top),
				ScreenUtil.toScreenX(dst.right), ScreenUtil.toScreenY(dst.bottom));
		canvas.drawBitmap(bitmap, src, this.target, paint);
	}
}
