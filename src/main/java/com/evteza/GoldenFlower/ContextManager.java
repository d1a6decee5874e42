package com.evteza.GoldenFlower;

import android.content.Context;

/**
 * Holds the application context for helpers that are given none.
 */
public final class ContextManager {
	private static final ContextManager INSTANCE = new ContextManager();
	private Context context;

	private ContextManager() {
	}

	public static ContextManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}
}
