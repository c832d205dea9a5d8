/*
 * Holds the local timers in three places: a static in-memory list, delayed what-11 messages on a
 * handler, and a persistent cache. Cache reads and writes run on the WorkThread, and their results
 * return as messages to LocalTimerHandler, which does the scheduling. addTimer saves a timer
 * before it is scheduled, and loadCache restores saved timers. deleteTimer and removeTimers cancel
 * a timer's message and drop it from both the list and the cache.
 */
package com.cocos.push.service.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cocos.push.service.WorkThread;

import java.util.ArrayList;

import unnamed.LocalTimerInfo;

public class LocalTimerManager {
	/**
	 * Replaced with an empty list when the singleton is first created. Its entries are the same
	 * objects used as the obj of their what-11 messages.
	 */
	public static volatile ArrayList<LocalTimerInfo> timers;
	Context context;
	private static LocalTimerManager instance;

	/**
	 * A Handler built without a Looper argument binds to the creating thread's looper, so the
	 * manager has to be created on a thread that has one.
	 */
	Handler handler = new LocalTimerHandler(this);

	public LocalTimerManager(Context ctx) {
		this.context = ctx;
	}

	/**
	 * The first caller's context is kept, and later contexts are ignored.
	 */
	public static synchronized LocalTimerManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalTimerManager(context);
			timers = new ArrayList<LocalTimerInfo>();
		}
		return instance;
	}

	// 从缓存中恢复本地定时器
	public void loadCache() {
		WorkThread.execute(new TimerLoadTask(LocalTimerManager.this));
	}

	public void addTimer(LocalTimerInfo timer) {
		WorkThread.execute(new TimerCheckTask(LocalTimerManager.this, timer));
	}

	/**
	 * Cancels the pending what-11 messages of the timers with this title and drops them from the
	 * memory list and the cache.
	 */
	public void removeTimers(String title) {
		if (timers != null) {
			// Walking backwards keeps the indexes valid while removing. remove(i) returns the
			// timer itself, which is the obj its pending message is matched against.
			for (int i = timers.size() - 1; i >= 0; i--) {
				if (TextUtils.equals(timers.get(i).getTitle(), title)) {
					handler.removeMessages(11, timers.remove(i));
				}
			}
		}
		WorkThread.execute(new TimerRemoveTask(LocalTimerManager.this, title));
	}

	/**
	 * Two timers count as the same when both are null. Otherwise the trigger times must be equal,
	 * the package name must be non-null and equal, and extra, title and content must each be both
	 * null or equal.
	 */
	private static boolean isSameTimer(LocalTimerInfo first, LocalTimerInfo second) {
		boolean ret = false;
		if ((first == null) && (second == null)) {
			ret = true;
		} else if ((first != null) && (second != null)
				&& (first.getTriggerTime() == second.getTriggerTime())
				&& (first.getPackageName() != null)
				&& (first.getPackageName().equals(second.getPackageName()))) {

			if ((first.getExtra() == null) && (second.getExtra() == null)) {
				ret = true;
			} else if ((first.getExtra() != null)
					&& (first.getExtra().equals(second.getExtra()))) {
				ret = true;
			} else {
				ret = false;
			}

			if (ret) {
				if ((first.getTitle() == null) && (second.getTitle() == null)) {
					ret = true;
				} else if ((first.getTitle() != null)
						&& (first.getTitle().equals(second.getTitle()))) {
					ret = true;
				} else {
					ret = false;
				}
			}

			if (ret) {
				if ((first.getContent() == null) && (second.getContent() == null)) {
					ret = true;
				} else if ((first.getContent() != null)
						&& (first.getContent().equals(second.getContent()))) {
					ret = true;
				} else {
					ret = false;
				}
			}

		} else {
			ret = false;
		}

		return ret;
	}

	public void deleteTimer(LocalTimerInfo timer) {
		// Only the first matching timer is removed from memory. The cache delete runs even when no
		// match is found.
		if (timers != null && timers.size() > 0) {
			for (int i = 0; i < timers.size(); i++) {
				if (isSameTimer(timer, timers.get(i))) {
					handler.removeMessages(11, timers.get(i));
					timers.remove(i);
					break;
				}
			}

		}
		WorkThread.execute(new TimerDeleteTask(LocalTimerManager.this, timer));
	}
}
