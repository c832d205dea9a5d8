package com.cocos.push.service;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper, for results that go back to the main thread.
 */
public class MainHandler {

	private static Handler handler;

	public static synchronized Handler get() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
