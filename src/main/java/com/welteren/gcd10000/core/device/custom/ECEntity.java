/*
 * Groups serializable parameter holders as nested classes: Playback gathers channel, record type,
 * date and time values for querying and controlling recorded-video playback, Player holds a
 * channel and a quality, and Record carries one media buffer with its size, dimensions and an
 * optional path. Values go in through setter-style methods and come back out through getters, with
 * no validation.
 */
package com.welteren.gcd10000.core.device.custom;

import java.io.Serializable;

public class ECEntity implements Serializable {

	private static final long serialVersionUID = -6186907361631638213L;

	/**
	 * 播放视频时需要的参数包装类
	 *
	 */
	public static class Playback implements Serializable {

		private static final long serialVersionUID = -3359337453006379982L;
		private String channel;		// 所播放哪一个通道的视频
		private String recordType;	// 所播放视频文件类型
		private String startTime;	// 视频播放起始时间(主要用于根据特定时间播放视频)
		private String endTime;		// 视频播放结束时间
		private String time;		// 调整播放当前位置参数
		private Boolean pause;		// 是否暂停标记
		private String speed;		// 当前速度标记
		private String year;		// 按月查询时的参数
		private String month;		// 按月查询时的参数 据年份
		private String day;			// 按日查询时的参数 视频播放的日期
		private Integer ichannel;	// 停止播放时使用通道

		/**
		 * Each Playback setter overwrites only its own fields, and values from earlier calls stay;
		 * for example, after setDay and then setMonth, getDay still returns the earlier day.
		 */
		public void setMonth(String channel, String recordType, String year, String month) {
			this.channel = channel;
			this.recordType = recordType;
			this.year = year;
			this.month = month;
		}
		public void setDay(String channel, String recordType, String year, String month, String day) {
			this.channel = channel;
			this.recordType = recordType;
			this.year = year;
			this.month = month;
			this.day = day;
		}
		/**
		 * The channel is stored twice, as the string channel and as the Integer ichannel that
		 * close also sets.
		 */
		public void start(String channel, Integer ichannel, String recordType, String startTime, String endTime) {
			this.channel = channel;
			this.ichannel = ichannel;
			this.recordType = recordType;
			this.startTime = startTime;
			this.endTime = endTime;
		}
		/**
		 * Only ichannel changes, so the channel string and the times from start remain readable.
		 */
		public void close(Integer channel) {
			this.ichannel = channel;
		}
		public void seek(String seekTime) {
			this.time = seekTime;
		}
		public void pause(Boolean pause) {
			this.pause = pause;
		}
		public void speed(String speed) {
			this.speed = speed;
		}
		
		public String getChannel() {
			return channel;
		}
		public Integer getIchannel() {
			return ichannel;
		}
		public String getRecordType() {
			return recordType;
		}
		public String getYear() {
			return year;
		}
		public String getMonth() {
			return month;
		}
		public String getDay() {
			return day;
		}
		public String getStartTime() {
			return startTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public String getTime() {
			return time;
		}
		public Boolean getPause() {
			return pause;
		}
		public String getSpeed() {
			return speed;
		}
		
	}

	public static class Player implements Serializable {
		private static final long serialVersionUID = 6209469069571771467L;
		private String channel;
		private String quality;
		/**
		 * Only the channel changes; a quality set earlier through setData is kept.
		 */
		public void setChannel(String channel) {
			this.channel = channel;
		}
		public void setData(String channel, String quality) {
			this.channel = channel;
			this.quality = quality;
		}
		public String getChannel() {
			return channel;
		}
		public String getQuality() {
			return quality;
		}
		
	}

	public static class Record implements Serializable {
		
		private static final long serialVersionUID = 6704417130654984796L;
		private int iAVflag;
		private int width;
		private int height;
		private byte[] data;
		private int dataSize;
		private String path;
		
		/**
		 * The array is stored by reference, so later writes to the caller's buffer show through
		 * getData. The dataSize is kept apart from the array length, and the path stays null until
		 * setPath is called.
		 */
		public Record(int iAVflag, int width, int height, byte[] data, int dataSize) {
			this.iAVflag = iAVflag;
			this.width = width;
			this.height = height;
			this.data = data;
			this.dataSize = dataSize;
		}
		
		public int getiAVflag() {
			return iAVflag;
		}
		public int getWidth() {
			return width;
		}
		public int getHeight() {
			return height;
		}
		public byte[] getData() {
			return data;
		}
		public int getDataSize() {
			return dataSize;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		
	}
	
}
