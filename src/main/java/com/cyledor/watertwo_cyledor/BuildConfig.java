package com.cyledor.watertwo_cyledor;

public final class BuildConfig {
	public static final String SKU_NAME = "Cyledor";
}
