package com.evteza.GoldenFlower;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The market screen of the larger program, opened from an activity's attend button; bare here.
 */
public final class MarketActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setText("商城");
		setContentView(name);
	}
}
