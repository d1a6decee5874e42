package com.evteza.GoldenFlower;

import android.os.Handler;

import com.evteza.GoldenFlower.net.callback.ResponseCallback;
import com.evteza.protocol.ServerResponse;

/**
 * Socket thread: hands the activity list of EnterActivityCenterRsp to the UI handler.
 */
final class EnterResponseCallback implements ResponseCallback {
	private final Handler handler;

	EnterResponseCallback(ActivityCenter activity, Handler handler) {
		this.handler = handler;
	}

	public void onResponse(ServerResponse response) {
		this.handler.obtainMessage(0, response.getBody().optJSONArray("list")).sendToTarget();
	}
}
