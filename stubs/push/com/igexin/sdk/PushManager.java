package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's PushManager, which no registry serves: it keeps the two members the
 * app calls and connects to no push service. In a run or a test, a pushed message is played by
 * sending the app's push receiver the broadcast that the SDK would send.
 */
public class PushManager {
	private static PushManager instance;
	private Context context;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** Keeps the application context; a real SDK would start its push service here. */
	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}
}
