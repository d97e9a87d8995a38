/*
 * Holds a channel and its status as the strings given, and is Serializable so a list of them can
 * travel in a broadcast's "list" extra.
 */
package com.ralrino.p2pcms.model;

import java.io.Serializable;

public class ChannelStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ch;
	private String status;

	public ChannelStatus(String ch, String status) {
		this.ch = ch;
		this.status = status;
	}

	public String getCh() {
		return ch;
	}

	public String getStatus() {
		return status;
	}
}
