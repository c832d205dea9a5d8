/*
 * One shared instance hands out an id. The id is made on the first request and read back from the
 * push preferences after that.
 */
package com.cocos.push.service.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Makes a random id once and keeps it in the push preferences.
 */
public class UniqueIdProvider {

	private static final UniqueIdProvider instance = new UniqueIdProvider();

	public static UniqueIdProvider getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so two threads asking at once cannot each create and store a different id.
	 */
	public synchronized String getUniqueId(Context ctx) {
		SharedPreferences prefs = PushPreferences.get(ctx);
		String id = prefs.getString("uniqueId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("uniqueId", id).commit();
		}
		return id;
	}
}
