package com.evteza.GoldenFlower;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evteza.GoldenFlower.net.callback.ResponseCallback;
import com.evteza.net.client.SocketClient;
import com.evteza.protocol.ServerResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether to add the stranger as a friend, sends the request and toasts the lobby's answer.
 */
public final class AddFriendDialog extends AlertDialog implements DialogInterface.OnClickListener, ResponseCallback {
	private final ChattingActivity activity;
	private final int friendId;

	public AddFriendDialog(ChattingActivity activity, int friendId) {
		super(activity);
		this.activity = activity;
		this.friendId = friendId;
		setTitle("添加好友");
		setMessage("确定要添加对方为好友吗？");
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which != BUTTON_POSITIVE) {
			return;
		}
		SocketClient client = SocketClient.getInstance();
		// Registered before sending, so the reply always finds this dialog.
		client.registerHandler("AddFriendRsp", this);
		JSONObject json = new JSONObject();
		try {
			json.put("type", "AddFriendReq");
			json.put("sid", GameApplication.getInstance().getSid());
			json.put("friendId", this.friendId);
			client.send(json.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Runs on the socket thread; the toast is shown on the screen's thread. */
	public final void onResponse(ServerResponse response) {
		final String text = response.getBody().optInt("succ", -1) == 0 ? "好友请求已发送" : "添加好友失败";
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				AddFriendDialog.this.activity.showToast(text);
			}
		});
	}
}
