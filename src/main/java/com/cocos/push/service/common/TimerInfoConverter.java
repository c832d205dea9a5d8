/*
 * Singleton that copies the key, title and content of a TimerMessage or a TimerRecord into a new
 * TimerInfo. A null input returns null, and no other fields are copied. Each call builds a fresh
 * TimerInfo, so callers never share a result object.
 */
package com.cocos.push.service.common;

import android.content.Context;

import unnamed.TimerInfo;
import unnamed.TimerMessage;
import unnamed.TimerRecord;

public class TimerInfoConverter {

	Context ctx;
	private static TimerInfoConverter instance;

	public TimerInfoConverter(Context context) {
		this.ctx = context;
	}

	public static synchronized TimerInfoConverter getInstance(Context ctx) {
		if (instance == null) {
			instance = new TimerInfoConverter(ctx);
		}
		return instance;
	}

	public TimerInfo convert(TimerMessage message) {
		TimerInfo info = null;
		if (message != null) {
			info = new TimerInfo();
			info.setKey(message.getKey());
			info.setTitle(message.getTitle());
			info.setContent(message.getContent());
		}
		return info;
	}

	public TimerInfo convert(TimerRecord record) {
		TimerInfo info = null;
		if (record != null) {
			info = new TimerInfo();
			info.setKey(record.getKey());
			info.setTitle(record.getTitle());
			info.setContent(record.getContent());
		}
		return info;
	}

}
