/*
 * Reads little-endian ints from byte arrays.
 */
package com.welteren.core.utils;

public class PublicFunction {
	/**
	 * The int of bytes start..end inclusive, little-endian.
	 */
	public static int getLong(byte[] data, int start, int end) {
		// Bytes 01 02 00 00 give 0x0201 = 513. Over a span longer than four bytes, only the first
		// four bytes count.
		int value = 0;
		for (int i = end; i >= start; i--) {
			value = (value << 8) | (data[i] & 0xFF);
		}
		return value;
	}

	public static int byteToInt(byte[] data, int offset) {
		return getLong(data, offset, offset + 3);
	}
}
