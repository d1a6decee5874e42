package com.evteza.GoldenFlower;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * UI thread: after a picture is saved, items still on the placeholder take their picture from disk.
 */
final class ImageDownloadHandler implements Handler.Callback {
	private final ActivityCenter activity;

	ImageDownloadHandler(ActivityCenter activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			for (int i = 0; i < this.activity.items.size(); i++) {
				ActivityItem item = (ActivityItem) this.activity.items.get(i);
				if (item.bitmap == this.activity.placeholderBitmap) {
					Bitmap bitmap = ActivityCenter.loadActivityImage(item.id);
					if (bitmap != null) {
						item.bitmap = bitmap;
					}
				}
			}
			this.activity.adapter.notifyDataSetChanged();
		}
		return true;
	}
}
