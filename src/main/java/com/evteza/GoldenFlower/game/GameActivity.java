package com.evteza.GoldenFlower.game;

import android.app.Activity;

/**
 * TEMPORARY placeholder so GameApplication compiles; the five-seat table part replaces this file.
 */
public class GameActivity extends Activity {
	public void onRechargeSuccess() {
	}
}
