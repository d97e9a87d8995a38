/*
 * Callback contract through which a device's replies about its remote channel list, channel
 * statuses and detected devices are delivered as a device id plus a raw result string.
 */
package com.welteren.gcd10000.core.P2PInterface;

/**
 * 接收远程通道列表及通道状态等设置结果的回调
 */
public interface IReceiveSettingListener extends ISettingListener{
	public void getChannelList(String in_strDID,String tmp_strResult);
	public void setChannelList(String in_strDID,String tmp_strResult);
	public void getChanelStatusList(String in_strDID,String tmp_strResult);
	public void getDetectedDeviceList(String in_strDID,String tmp_strResult);
}
