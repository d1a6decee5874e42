package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Match-mode effects above the seats. Nothing at the table starts an effect yet, so it draws
 * nothing.
 */
final class EffectsLayer {
	EffectsLayer(GameActivity activity) {
	}

	void tick() {
	}

	void draw(Canvas canvas, Paint paint) {
	}
}
