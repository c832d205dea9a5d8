/*
 * Job run on the worker thread that makes sure the icon at a URL is in the local cache, then
 * reports whether it is. On a cache hit it reports success at once. Otherwise it fetches the icon
 * with HTTP GET, decodes it and saves it under a file name derived from the URL. Every outcome is
 * posted to the main handler as an IconCallbackTask, so the listener runs on the main thread.
 */
package com.cocos.push.service.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cocos.push.service.MainHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class IconDownloadTask implements Runnable {

	final NotifyIconManager manager;
	final String url;
	final PushIconListener callback;

	IconDownloadTask(NotifyIconManager manager, String url, PushIconListener listener) {
		this.manager = manager;
		this.url = url;
		this.callback = listener;
	}

	@Override
	public void run() {
		Log.d("ccc", "CCNotifyIconManager.getIconAndSaveToCache CCWorkThread.execute() "
				+ Thread.currentThread().getName());
		boolean success = false;
		InputStream is = null;

		String iconName = FileNameUtil.fromUrl(url);

		Bitmap icon = CacheStore.loadIcon(manager.context, url);

		if (null != icon && icon.getWidth() > 0) {
			Log.d("ccc", "CCNotifyIconManager.getIconAndSaveToCache. Icon is exist");
			success = true;
		} else {
			Log.d("ccc", "CCNotifyIconManager.getIconAndSaveToCache. Icon not exist");
			try {
				URL urlObj = new URL(url);

				HttpURLConnection conn = (HttpURLConnection) urlObj
						.openConnection();
				conn.setConnectTimeout(20000);// 设置连接超时为20秒
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();// 获取输入流
					icon = BitmapFactory.decodeStream(is);

					if (null != icon) {
						success = CacheStore.saveIcon(manager.context, icon, iconName);
					} else {
						success = false;
					}
				} else {
					success = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The downloaded bitmap is recycled after saving, so only the cached file remains
				// and the listener receives just the success flag.
				if (null != icon) {
					try {
						icon.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		MainHandler.get().post(new IconCallbackTask(this,success));
		
	}
}
