package com.evteza.GoldenFlower;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal progress dialog shown while a lobby reply is awaited.
 */
final class LoadingDialog extends ProgressDialog {
	LoadingDialog(Context context) {
		super(context);
		setMessage("正在加载…");
	}
}
