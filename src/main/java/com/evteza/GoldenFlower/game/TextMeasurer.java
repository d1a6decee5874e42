/*
 * Measures a string's pixel bounds with a monospace paint; measure must run before getWidth or
 * getHeight, which read the bounds of the last measured text.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Size of a text at a design text size, for centring.
 */
final class TextMeasurer {
	private final Paint paint = new Paint();
	private final Rect bounds = new Rect();

	TextMeasurer() {
		this.paint.setTypeface(Typeface.MONOSPACE);
	}

	void measure(int size, String text) {
		// The size is applied as given, with no ScreenUtil scaling.
		this.paint.setTextSize(size);
		this.paint.getTextBounds(text, 0, text.length(), this.bounds);
	}

	int getWidth() {
		return this.bounds.width();
	}

	int getHeight() {
		return this.bounds.height();
	}
}
