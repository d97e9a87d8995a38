/*
 * Writes msg to logcat under tag at any priority, such as Log.DEBUG.
 */
package com.welteren.gcd10000.core.utils;

import android.util.Log;

public class Utils {
	public static void showLog(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}
}
