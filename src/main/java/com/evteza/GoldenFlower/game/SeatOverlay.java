package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Layer of one seat drawn above all seats (chat bubble, emotion). Nothing fills it yet.
 */
final class SeatOverlay {
	void draw(Canvas canvas, Paint paint) {
	}
}
