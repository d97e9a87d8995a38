/*
 * A mutable holder for one recording row; every field stays null or 0 until its setter runs.
 */
package com.ralrino.p2pcms.model;

/**
 * A recording as MediaManager.queryForAllVideo lists it.
 */
public class VideoFileModel {
	private String fileName;
	private long lastModified;
	/**
	 * This is display text rather than a number: the test expects "Size:" plus the length in whole
	 * kilobytes and "K", so 2500 bytes gives Size:2K.
	 */
	private String size;
	private String did;
	/**
	 * This is one above the zero-based channel that was recorded, so channel 1 is listed as "2".
	 */
	private String channel;
	private String fileTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}
}
