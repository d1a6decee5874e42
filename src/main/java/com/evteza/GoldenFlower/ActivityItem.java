package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

/**
 * One row of the activity list.
 */
final class ActivityItem {
	int id;
	String title;
	String dateRange;
	String info;
	Bitmap bitmap;

	Bitmap getBitmap() {
		return this.bitmap;
	}
}
