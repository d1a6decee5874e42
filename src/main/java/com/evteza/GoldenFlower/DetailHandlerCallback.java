package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * UI thread: shows the detail that arrived, unless the user went back to the list meanwhile.
 */
final class DetailHandlerCallback implements Handler.Callback {
	private final ActivityCenter activity;

	DetailHandlerCallback(ActivityCenter activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		this.activity.loadingDialog.dismiss();
		this.activity.detail = (JSONObject) msg.obj;
		if (this.activity.mode == ViewMode.MODE_DETIAL) {
			this.activity.showActivityDetail();
		}
		return true;
	}
}
