/*
 * Thin pass-throughs to Log.i; the Class overload uses the class's simple name as the tag.
 */
package com.ralrino.p2pcms.util;

import android.util.Log;

public class LogManager {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), msg);
	}
}
