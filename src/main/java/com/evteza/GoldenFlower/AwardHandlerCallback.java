package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.fhzjh.cmge.R;

import org.json.JSONObject;

/**
 * UI thread: a granted award sets the coins and marks the button claimed; a refusal is toasted.
 */
final class AwardHandlerCallback implements Handler.Callback {
	private final ActivityCenter activity;

	AwardHandlerCallback(ActivityCenter activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		JSONObject body = (JSONObject) msg.obj;
		if (body.optInt("succ", -1) == 0) {
			GameApplication.getInstance().setCoins(body.optInt("gold"));
			TextView getButton = (TextView) this.activity.detailBox.findViewById(R.id.tv_btn_get);
			getButton.setText("已领取");
			getButton.setEnabled(false);
		} else {
			Toast.makeText(this.activity, "领取失败", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
