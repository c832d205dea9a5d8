/*
 * Static helpers that the push service uses to build its service intent, read details of apps and
 * packages, check what is running, and gather device and locale values for reporting. Most methods
 * take a Context and catch their own exceptions, returning an empty string, null or false instead,
 * so callers must read those values as "unknown". The class keeps no state of its own. Stored
 * values come from SharedPreferences and the app's manifest meta-data. The device-identity lookup
 * falls back step by step, and the service helpers scan the ActivityManager's list of running
 * services.
 */
package com.cocos.push.service.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommMethod {
	/**
	 * Builds an intent for the push service action, aimed at the package that already runs the
	 * push service class, so apps that share the service reach the running instance. When no such
	 * service is running, the caller's own package is used.
	 */
	public static Intent createServiceIntent(Context context) {
    	Intent intent  = new Intent("cocos.push.service");
    	String pkg = getRunningServicePackage(context, "com.cocos.push.service.CCPushService");
    	
    	PushLog.debug("CommMethod.createIntent getServiceRunning pkg=" + pkg);
    	if (null==pkg) {
    		pkg = context.getPackageName();
    	}
    	PushLog.debug("CommMethod.createIntent pkg=" + pkg);
    	intent.setPackage(pkg);
    	return intent;
  	}

	/**
	 * Returns the installed app's icon as a bitmap. Returns null when the package name is empty,
	 * the package is not found or drawing fails.
	 */
	public static Bitmap getAppIcon(Context ctx, String targetPkg) {

		if (!TextUtils.isEmpty(targetPkg)) {
			try {
				PackageManager packageManager = ctx.getApplicationContext()
						.getPackageManager();
				Drawable drawable = packageManager
						.getApplicationIcon(targetPkg);
				return drawableToBitmap(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Draws the drawable at its intrinsic size. A drawable without an intrinsic width or height,
	 * such as a plain color, yields null, and so does any exception.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		try {
			if ((drawable.getIntrinsicWidth() > 0)
					&& (drawable.getIntrinsicHeight() > 0)) {
				// Opaque drawables need no alpha and get RGB_565, which uses half the memory of
				// ARGB_8888.
				if (drawable.getOpacity() != PixelFormat.OPAQUE) {
					bitmap = Bitmap.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
				} else {
					bitmap = Bitmap.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							Bitmap.Config.RGB_565);
				}

				Canvas canvas = new Canvas(bitmap);
				// Bounds must be set before draw, because a drawable paints only inside its bounds
				// and those start empty, which would leave the bitmap blank.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				drawable.draw(canvas);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the first non-empty identifier in this order: ANDROID_ID, the telephony device id,
	 * the Wi-Fi MAC address, then the build serial on API 9 and above. Below API 9 it uses a
	 * random id that is generated once and kept in preferences.
	 */
	@SuppressLint("NewApi")
	public static String getDeviceId(Context context) {
		String deviceID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (deviceID != null && !"".equals(deviceID)) {
			return deviceID;
		}
		// 用IMEI
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null) {
			deviceID = telManager.getDeviceId();
		}
		if (deviceID != null && !"".equals(deviceID)) {
			return deviceID;
		}
		// 用mac地址
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		deviceID = wifi.getConnectionInfo().getMacAddress();
		if (deviceID != null && !"".equals(deviceID)) {
			return deviceID;
		}

		// 用序列号
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			deviceID = Build.SERIAL;
		} else {
			// The generated id is "EMULATOR" followed by 32 random characters, 40 characters in
			// all. It is stored under "ckid", so later calls return the same value.
			StringBuffer logBuff = new StringBuffer();
			logBuff.append("EMULATOR");
			SharedPreferences settings = context.getSharedPreferences(
					"Joy", Context.MODE_PRIVATE);
			String ckid = settings.getString("ckid", null);
			if (ckid == null || ckid.equals("")) {
				String s = "1234567890abcdefghijklmnopqrstuvw";
				for (int i = 0; i < 32; i++) {
					// Math.random() * 100 truncates to 0..99, and % 30 maps that to an index from
					// 0 to 29 in the character string.
					int j = (int) (Math.random() * 100D) % 30;
					logBuff.append(s.charAt(j));
				}

				ckid = logBuff.toString();
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("ckid", ckid);
				// commit writes synchronously, so the id is on disk before the method returns it.
				editor.commit();
			}
			deviceID = ckid;

		}
		return deviceID;
	}

	/**
	 * Returns the package that hosts the first running service whose class name equals className,
	 * or null if none matches. Only the first 1000 running services reported by the system are
	 * checked.
	 */
	public static String getRunningServicePackage(Context ctx,
			String className) {

		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(1000);

		int i = 0;
		String packageName = null;
		while (i < serviceList.size()) {
			if (serviceList.get(i).service.getClassName().toString()
					.equals(className)) {
				packageName = serviceList.get(i).service.getPackageName();
				break;
			}
			i++;
		}

		return packageName;
	}

	/**
	 * Stops the first running service whose class name equals the hard-coded service class,
	 * addressing it by its exact component. Returns true once the scan finishes, whether or not a
	 * match was found, and false only when an exception is thrown.
	 */
	public static boolean stopOldPushService(Context ctx) {
		String className = null;
		boolean ret = false;

		try {
			ActivityManager activityManager = (ActivityManager) ctx
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager
					.getRunningServices(Integer.MAX_VALUE);

			int i = 0;

			while (i < serviceList.size()) {
				className = serviceList.get(i).service.getClassName().toString();
				if (className.equals("com.coco.push.service.CCPushService")) {
					// The component set by setComponent decides the target, so the action string
					// does not select the service.
					ctx.stopService(new Intent("coco.push.service").setComponent(serviceList.get(i).service));
					PushLog.debug("CCCommMethod.stopOldPushService() old push is running");
					break;
				}
				i++;
			}

			ret = true;
		} catch (Exception e) {
		}
		PushLog.debug("CCCommMethod.stopOldPushService() stopService ret=" + ret);

		return ret;
	}

	/**
	 * Returns false for an empty name, an unknown package or any other failure, and true when
	 * package info can be read.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean result = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager packageManager = context
						.getPackageManager();
				result = packageManager.getPackageInfo(packageName, 0) != null;
			} catch (PackageManager.NameNotFoundException e) {
				result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	public static String getUniqueId(Context context) {
		return UniqueIdProvider.getInstance().getUniqueId(context);
	}

	/**
	 * Returns the app name shown to the user, or "" when the package name is empty or the lookup
	 * fails.
	 */
	public static String getAppLabel(Context ctx, String packageName) {
		String label = "";
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager pm = ctx.getApplicationContext()
						.getPackageManager();

				ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
						PackageManager.GET_META_DATA);
				label = pm.getApplicationLabel(appInfo).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return label;

	}

	/**
	 * True only when the top activity of the most recent running task belongs to packageName. An
	 * empty name, an empty task list or any exception gives false.
	 */
	public static boolean isAppForeground(Context context,
			String packageName) {
		boolean foreground = false;

		if (!TextUtils.isEmpty(packageName)) {
			try {
				ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);

				ActivityManager.RunningTaskInfo topTask = activityManager
						.getRunningTasks(1).get(0);
				if (packageName.equals(topTask.topActivity
						.getPackageName())) {
					foreground = true;
				} else {
					foreground = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				foreground = false;
			}
		}
		return foreground;

	}

	/**
	 * Reads the appId saved in the push preferences. Returns "" when it is absent or reading
	 * fails.
	 */
	public static String getAppId(Context ctx) {

		try {
			SharedPreferences sharedPreferences = PushPreferences.get(ctx);
			return sharedPreferences.getString("appId", "");
		} catch (Exception e) {
			PushLog.debug("CCCommMethod.getAppId null");
			return "";
		}
	}

	/**
	 * Returns the class name of the first activity in packageName that answers MAIN with the
	 * LAUNCHER category. Returns "" when the package is missing, has no launcher activity or the
	 * query fails.
	 */
	public static String getLauncherActivity(Context ctx, String packageName) {
		String result = "";
		try {
			PackageManager packageManager = ctx.getPackageManager();
			// Reading package info first makes an uninstalled package throw NameNotFoundException,
			// which the catch turns into "".
			PackageInfo packageInfo = ctx.getPackageManager()
					.getPackageInfo(packageName, 0);
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(packageInfo.packageName);
			Iterator<ResolveInfo> iterator = packageManager
					.queryIntentActivities(intent, 0).iterator();
			if (iterator.hasNext()) {
				ResolveInfo resolveInfo = iterator
						.next();
				if (resolveInfo != null) {
					result = resolveInfo.activityInfo.name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * True when a running process lists packageName among its packages. Processes whose name
	 * contains "cocos.push.service" are skipped, so a push-service process under that package does
	 * not count as the app running.
	 */
	public static boolean isAppProcessRunning(Context ctx,
			String packageName) {
		boolean ret = false;
		List<ActivityManager.RunningAppProcessInfo> processList;

		if (!TextUtils.isEmpty(packageName)) {
			try {
				ActivityManager activityManager = (ActivityManager) ctx
						.getSystemService(Context.ACTIVITY_SERVICE);

				processList = activityManager.getRunningAppProcesses();
				Iterator<ActivityManager.RunningAppProcessInfo> iterator = processList
						.iterator();
				while (iterator.hasNext()) {
					ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
					for (String activeProcess : appProcess.pkgList) {
						if ((packageName.equals(activeProcess))
								&& !appProcess.processName
										.contains("cocos.push.service")) {
							ret = true;
							// break leaves only the inner loop. The outer loop keeps scanning, but
							// ret stays true.
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;

	}

	/**
	 * Reads the channel saved in the push preferences. Returns "" when it is absent or reading
	 * fails.
	 */
	public static String getChannel(Context ctx) {

		try {
			SharedPreferences sharedPreferences = PushPreferences.get(ctx);
			return sharedPreferences.getString("channel", "");
		} catch (Exception e) {
			PushLog.debug("CCCommMethod.getChannel null");
			return "";
		}
	}

	// 获取当前正在运行的应用程序包名
	public static String getPackageName(Context ctx) {
		// The name is read back through PackageInfo, so it matches ctx.getPackageName(). The
		// result is "" only if that lookup throws.
		String packagename = "";

		try {
			PackageInfo pkg = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			packagename = pkg.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packagename;
	}

	// 获取当前正在运行的应用程序版本号
	public static String getVersionName(Context ctx) {
		// The value comes from this package's manifest. The result is "" only when the package
		// lookup throws.
		String versionName = "";

		try {
			PackageInfo pkg = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);

			versionName = pkg.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	// 获取操作系统版本号
	public static String getOsVersion(Context ctx) {
		String version = "";

		try {
			version = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	// 获取设备型号
	public static String getDeviceModel(Context ctx) {
		try {
			return Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 获取分辩率
	public static String getScreenSize(Context ctx) {
		// The result is height, then width, separated by a comma. For example, a 1080-wide
		// portrait screen gives "1920,1080". The metrics follow the current rotation, so turning
		// the device swaps the two values.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		return new StringBuilder().append(dm.heightPixels).append(",")
				.append(dm.widthPixels).toString();
	}

	// 获取国家，中国CN
	public static String getCountry(Context ctx) {
		String locale1 = "";
		try {
			locale1 = ctx.getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locale1;
	}

	// 获取语言，中文是zh
	public static String getLanguage(Context ctx) {
		String locale2 = "";
		try {
			locale2 = ctx.getResources().getConfiguration().locale
					.getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locale2;
	}

	// 获取mac地址
	public static String getMacAddress2(Context ctx) {
		String macAddress = "";
		try {
			// Without ACCESS_WIFI_STATE the result is "".
			if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiMgr = (WifiManager) ctx
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiMgr.getConnectionInfo();
				if (info != null) {
					macAddress = info.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getMacAddress can return null, so null is turned into "" before the colons are stripped.
		if (macAddress == null) {
			macAddress = "";
		}

		// Removing the colons turns the six colon-separated pairs into twelve characters.
		return macAddress.replaceAll(":", "");
	}

	// 获取系统识别码imei
	public static String getImei(Context ctx) {
		// Returns the telephony device id, null when there is no TelephonyManager, and "" when the
		// call throws, for example without the phone-state permission.
		String sn = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				sn = tm.getDeviceId();
			else
				sn = null;

		} catch (Exception e) {
			e.printStackTrace();
			sn = "";
		}
		return sn;
	}

	// 获取系统识别码imsi
	public static String getImsi(Context ctx) {
		// Returns the subscriber id, which can be null when no SIM is present. Returns "" when
		// there is no TelephonyManager or the call throws.
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				return tm.getSubscriberId();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 获取制造商
	public static String getManufacturer(Context ctx) {
		String manufacturer = "";
		try {
			manufacturer = Build.MANUFACTURER;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manufacturer;
	}

	// 获取运营商类型，按IMSI前缀区分，未识别时返回空串
	public static String getOperatorType(Context ctx) {
		// A null IMSI also leaves "". The codes "1", "2" and "3" are chosen by the IMSI's first
		// five digits. For example, an IMSI starting "46001" gives "2".
		String operators = "";
		try {
			String imsi = "";
			TelephonyManager iPhoneManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (iPhoneManager != null) {
				imsi = iPhoneManager.getSubscriberId();
			}
			if (imsi != null) {
				if (imsi.startsWith("46002") || imsi.startsWith("46000")
						|| imsi.startsWith("46007")) {
					operators = "1";
				} else if (imsi.startsWith("46001")) {
					operators = "2";
				} else if (imsi.startsWith("46003")) {
					operators = "3";
				} else {
					operators = "";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return operators;
	}

	/**
	 * Reads the entry from this app's own manifest meta-data. String.valueOf is needed because
	 * manifest values that look numeric are stored as Integer or another non-String type. Returns
	 * "" when the entry is absent or the lookup fails.
	 */
	public static String getAppAid(Context ctx) {
		String appaid = "";
		try {
			ApplicationInfo appInfo = ctx
					.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object aid = appInfo.metaData.get("cocos_aid");
				if (aid != null) {
					appaid = String.valueOf(aid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appaid;
	}

	/**
	 * Works like getAppAid, but for the cid entry of the manifest meta-data.
	 */
	public static String getAppCid(Context ctx) {
		String appcid = "";
		try {
			ApplicationInfo appInfo = ctx
					.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object cid = appInfo.metaData.get("cocos_cid");
				if (cid != null) {
					appcid = String.valueOf(cid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appcid;
	}
}
