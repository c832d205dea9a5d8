/*
 * Writes debug and info messages to the Android log under the tag CCPush.
 */
package com.cocos.push.service.common;

import android.util.Log;

public class PushLog {

	private static final String TAG = "CCPush";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}
}
