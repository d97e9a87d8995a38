/*
 * Read-only channel and quality strings. With no setters and no constructor arguments, only
 * reflection or deserialization can fill them.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

public class ImageQualityVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String channel;
	private String quality;

	public String getChannel() {
		return channel;
	}

	public String getQuality() {
		return quality;
	}
}
