package com.evteza.GoldenFlower;

import android.view.View;

/**
 * The back image: detail to list, list out.
 */
final class BackClickListener implements View.OnClickListener {
	private final ActivityCenter activity;

	BackClickListener(ActivityCenter activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.goBack();
	}
}
