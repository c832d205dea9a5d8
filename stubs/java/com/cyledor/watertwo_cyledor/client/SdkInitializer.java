/*
 * Stand-in for the carrier billing SDK's initializer; the SDK itself cannot be had here.
 */
package com.cyledor.watertwo_cyledor.client;

import android.content.Context;

public class SdkInitializer {

	public static void init(Context context) {
	}
}
