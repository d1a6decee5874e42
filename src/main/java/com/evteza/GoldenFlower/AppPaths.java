package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.evteza.GoldenFlower.util.AppLog;

import java.io.File;

/**
 * Shared helpers: folders under the app's files dir, bitmaps, the background volume and the
 * recharge entry.
 */
public final class AppPaths {
	private static final String TAG = "AppPaths";

	private AppPaths() {
	}

	public static void debug(String msg) {
		AppLog.debug(TAG, msg);
	}

	// The program has no background music player, so the new volume is only logged.
	public static void updateBgVolume() {
		debug("bg volume " + GameApplication.getInstance().getBgVolume());
	}

	private static String dir(String name) {
		return new File(ContextManager.getInstance().getContext().getFilesDir(), name).getPath() + "/";
	}

	public static String getImageDir() {
		return dir("images");
	}

	public static String getAvatarDir() {
		return dir("avatar");
	}

	// Remote sub-folder of a user's avatar on the picture server.
	public static String getAvatarSubDir(int userId) {
		return String.valueOf(userId % 100);
	}

	// The own avatar lies beside the others, where the chat and table screens look for it.
	public static String getOwnAvatarDir() {
		return getAvatarDir();
	}

	public static void init() {
		new File(getImageDir()).mkdirs();
		new File(getAvatarDir()).mkdirs();
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	// Billing stand-in: there is no payment service, so every recharge stays unpaid.
	public static void openRecharge(Activity activity) {
		debug("recharge requested: billing stand-in, unpaid");
		Toast.makeText(activity, "充值服务不可用，未支付", Toast.LENGTH_SHORT).show();
	}
}
