package com.qualarix.xscript;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

public final class BundleCompat {
	/**
	 * Bundle.getBinder is public only from API 18; older versions go through the support library's BundleCompat.
	 */
	public static IBinder getBinder(Bundle bundle, String key) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? bundle
											.getBinder(key) : android.support.v4.app.BundleCompat
																			   .getBinder(bundle, key);
	}
}
