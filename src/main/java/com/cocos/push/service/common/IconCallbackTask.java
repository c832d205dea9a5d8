/*
 * Runnable posted to the main handler that passes the result of an icon download to the listener
 * held by its IconDownloadTask.
 */
package com.cocos.push.service.common;

import android.util.Log;

 class IconCallbackTask implements Runnable {

	final IconDownloadTask task;
	final boolean success;
	 IconCallbackTask(IconDownloadTask task, boolean success){
		 this.task = task;
		 this.success = success;
	}

	@Override
	public void run() {
		Log.d("ccc", "getIconAndSaveToCache CCWorkThread.execute() mHandler.post() "
				+ Thread.currentThread().getName());
		task.callback.onIconResult(success);
	}
}
