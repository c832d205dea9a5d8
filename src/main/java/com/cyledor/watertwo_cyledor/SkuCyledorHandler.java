package com.cyledor.watertwo_cyledor;

import android.os.Handler;

/**
 * The game activity's UI handler; it keeps the activity it was made for.
 */
class SkuCyledorHandler extends Handler {

	final ActivitySkuCyledor activity;

	SkuCyledorHandler(ActivitySkuCyledor activity) {
		this.activity = activity;
	}
}
