package com.cocos;

import android.content.Context;

import com.cocos.push.service.common.CommMethod;
import com.cocos.push.service.common.PushPreferences;

/**
 * The push client's entry: keeps the app's push id and channel from the manifest meta-data and
 * starts the push service.
 */
public class PushClient {

	public static void start(Context ctx) {
		PushPreferences.get(ctx).edit()
				.putString("appId", CommMethod.getAppAid(ctx))
				.putString("channel", CommMethod.getAppCid(ctx))
				.commit();
		ctx.startService(CommMethod.createServiceIntent(ctx));
	}
}
