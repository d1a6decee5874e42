/*
 * Handles numbered messages about an avatar fetch and drops them once the loader's activity is
 * gone or destroyed. Message 1 forwards message 4 to the activity's own handler. Messages 2, 3 and
 * 4 make the loader pop its recent entry.
 */
package com.evteza.GoldenFlower.game;

import android.os.Handler;
import android.os.Message;

import com.evteza.GoldenFlower.util.AppLog;

final class AvatarHandler extends Handler {
	final AvatarLoader loader;

	AvatarHandler(final AvatarLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		AppLog.debug("gamePlay", "++++++++++++ " + toString() + " msg.what = "
				+ msg.what);
		if (loader.activity == null || loader.activity.destroyed)
			return;

		switch (msg.what) {
		case 2:
			AppLog.debug("gamePlay", "++++++++++++ 已有图片 ！！");
			loader.popRecent();
			break;

		case 1:
			AppLog.debug("gamePlay", "++++++++++++ 下载成功 ！");
			loader.activity.getHandler().sendEmptyMessage(4);
			break;

		case 3:
			AppLog.debug("gamePlay", "++++++++++++ 没有自设置头像 ！！！");
			loader.popRecent();
			break;

		case 4:
			AppLog.debug("gamePlay", "++++++++++++ 下载异常 ！！！");
			loader.popRecent();
			break;
		}
	}
}
