/*
 * Keeps two caches. Icons are PNG files under files/push_icons. Timers are one JSON array string
 * under "timers" in the push preferences. Every timer change reads the whole list, edits it in
 * memory and writes all of it back.
 */
package com.cocos.push.service.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.LocalTimerInfo;

/**
 * The push library's cache: notification icons as PNG files named after their URL, and local
 * timers as a JSON array in the push preferences. Called from WorkThread.
 */
public class CacheStore {

	private static final String TIMERS = "timers";

	private static File iconFile(Context ctx, String name) {
		File dir = new File(ctx.getFilesDir(), "push_icons");
		// mkdirs only returns false when the folder already exists, so every lookup can call it.
		dir.mkdirs();
		return new File(dir, name);
	}

	public static boolean saveIcon(Context ctx, Bitmap icon, String name) {
		try (FileOutputStream out = new FileOutputStream(iconFile(ctx, name))) {
			// PNG is lossless, so the quality of 100 has no effect. The result is compress's own
			// success flag, and try-with-resources closes the stream either way.
			return icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			PushLog.debug("CacheStore.saveIcon failed: " + e);
			return false;
		}
	}

	public static Bitmap loadIcon(Context ctx, String url) {
		// The file name is the MD5 of the URL, so an icon is found only if saveIcon was given
		// fromUrl of that same URL.
		File file = iconFile(ctx, FileNameUtil.fromUrl(url));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static boolean saveTimer(Context ctx, LocalTimerInfo timer) {
		// Appends without checking for duplicates, so a timer saved twice is stored twice.
		ArrayList<LocalTimerInfo> timers = loadTimers(ctx);
		timers.add(timer);
		return writeTimers(ctx, timers);
	}

	public static ArrayList<LocalTimerInfo> loadTimers(Context ctx) {
		ArrayList<LocalTimerInfo> timers = new ArrayList<LocalTimerInfo>();
		try {
			JSONArray array = new JSONArray(PushPreferences.get(ctx).getString(TIMERS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// Absent text fields stay null. A record without triggerTime or active throws.
				timers.add(new LocalTimerInfo(o.optString("packageName", null), o.optString("title", null),
						o.optString("content", null), o.optString("extra", null),
						o.getLong("triggerTime"), o.getBoolean("active")));
			}
		} catch (JSONException e) {
			// On bad JSON, records parsed before the bad one are kept and the rest are dropped.
			PushLog.debug("CacheStore.loadTimers bad cache: " + e);
		}
		return timers;
	}

	public static void deleteTimer(Context ctx, LocalTimerInfo timer) {
		ArrayList<LocalTimerInfo> timers = loadTimers(ctx);
		// Walks backwards so that remove(i) does not shift entries that have not been checked yet.
		for (int i = timers.size() - 1; i >= 0; i--) {
			LocalTimerInfo t = timers.get(i);
			// All six fields must match, and TextUtils.equals counts two nulls as equal. Every
			// matching copy is removed.
			if (t.getTriggerTime() == timer.getTriggerTime() && t.isActive() == timer.isActive()
					&& TextUtils.equals(t.getPackageName(), timer.getPackageName())
					&& TextUtils.equals(t.getTitle(), timer.getTitle())
					&& TextUtils.equals(t.getContent(), timer.getContent())
					&& TextUtils.equals(t.getExtra(), timer.getExtra())) {
				timers.remove(i);
			}
		}
		writeTimers(ctx, timers);
	}

	public static void deleteTimers(Context ctx, String title) {
		ArrayList<LocalTimerInfo> timers = loadTimers(ctx);
		for (int i = timers.size() - 1; i >= 0; i--) {
			if (TextUtils.equals(timers.get(i).getTitle(), title)) {
				timers.remove(i);
			}
		}
		writeTimers(ctx, timers);
	}

	private static boolean writeTimers(Context ctx, ArrayList<LocalTimerInfo> timers) {
		try {
			JSONArray array = new JSONArray();
			for (LocalTimerInfo t : timers) {
				array.put(new JSONObject().put("packageName", t.getPackageName()).put("title", t.getTitle())
						.put("content", t.getContent()).put("extra", t.getExtra())
						.put("triggerTime", t.getTriggerTime()).put("active", t.isActive()));
			}
			// commit writes synchronously. Its result becomes saveTimer's answer; both delete
			// methods ignore it.
			return PushPreferences.get(ctx).edit().putString(TIMERS, array.toString()).commit();
		} catch (JSONException e) {
			PushLog.debug("CacheStore.writeTimers failed: " + e);
			return false;
		}
	}
}
