package com.evteza.GoldenFlower;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The profile screen of the larger program, opened from an activity's attend button; bare here.
 */
public final class ProfileActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setText("个人资料");
		setContentView(name);
	}
}
