package com.cocos.push.service.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push library's one preferences file.
 */
public class PushPreferences {

	public static SharedPreferences get(Context ctx) {
		return ctx.getSharedPreferences("cocos_push", Context.MODE_PRIVATE);
	}
}
