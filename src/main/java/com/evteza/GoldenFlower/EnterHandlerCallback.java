/*
 * On the handler's thread, closes the loading dialog, stores the posted array on ActivityCenter
 * and redraws the list from it.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

/**
 * UI thread: shows the activity list that arrived.
 */
final class EnterHandlerCallback implements Handler.Callback {
	private final ActivityCenter activity;

	EnterHandlerCallback(ActivityCenter activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		this.activity.loadingDialog.dismiss();
		// msg.obj must be a JSONArray or null; any other type throws on this cast.
		this.activity.activities = (JSONArray) msg.obj;
		this.activity.showActivityList();
		return true;
	}
}
