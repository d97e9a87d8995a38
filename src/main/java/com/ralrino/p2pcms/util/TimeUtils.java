/*
 * Formats and parses times with a new SimpleDateFormat on each call, always in Locale.US and the
 * device's default time zone.
 */
package com.ralrino.p2pcms.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/**
	 * Now as yyyy_MM_dd_HH_mm_ss, the form recording and screenshot names carry.
	 */
	public static String getFileNameTime() {
		return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
	}

	/**
	 * The time in milliseconds, or 0 when it does not match the pattern.
	 */
	public static long parseTime(String time, String pattern) {
		try {
			// Only the start of the text has to match the pattern; any characters after the match
			// are ignored rather than making the parse fail.
			return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String long2String(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}
}
