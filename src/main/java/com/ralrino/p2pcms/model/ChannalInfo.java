/*
 * Holds one NVR front-device entry as a Serializable record of nine values, each kept as the
 * string it arrived as. The test expects a list of these in the "list" extra of the
 * GET_FRONT_DEVICE_LIST broadcast.
 */
package com.ralrino.p2pcms.model;

import java.io.Serializable;

/**
 * One entry of an NVR's front device list.
 */
public class ChannalInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String index;
	private String uid;
	private String ipcAddress;
	private String ch;
	private String port;
	private String username;
	private String password;
	private String proto;
	private String status;

	/**
	 * Every argument is a String, so swapping two of them in a call still compiles. Nothing is
	 * parsed, checked or defaulted, and null is kept as given.
	 */
	public ChannalInfo(String index, String uid, String ipcAddress, String ch, String port, String username,
			String password, String proto, String status) {
		this.index = index;
		this.uid = uid;
		this.ipcAddress = ipcAddress;
		this.ch = ch;
		this.port = port;
		this.username = username;
		this.password = password;
		this.proto = proto;
		this.status = status;
	}

	public String getIndex() {
		return index;
	}

	public String getUid() {
		return uid;
	}

	public String getIpcAddress() {
		return ipcAddress;
	}

	public String getCh() {
		return ch;
	}

	public String getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getProto() {
		return proto;
	}

	public String getStatus() {
		return status;
	}
}
