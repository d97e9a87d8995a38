package com.welteren.gcd10000.core.P2PInterface;

import android.graphics.Bitmap;

/**
 * Callbacks for audio and video data from a device, keyed by device id or IP and by channel
 * number.
 */
public interface IAVListener {
	/**
	 * 更新音视频信息
	 * @param tmp_strDID  设备的did或者ip
	 * @param tmp_nChannel  通道
	 * @param tmp_nAVType   类型
	 * @param tmp_nTime     时间戳
	 * @param tmp_strImage  图片信息
	 */
	public void updateAVInfo(String tmp_strDID, int tmp_nChannel, int tmp_nAVType, int tmp_nTime, String tmp_strImage);
	public void updateMoreDataAVInfoDate(String tmp_strDID, int tmp_nChannel, int tmp_nAVType, byte avtag);
    public void updateMoreDataAVInfo(String tmp_strDID, int tmp_nChannel, byte[] data, int nImgLen, int tmp_nAVType, int tmp_nTime, int avtag);
	public void updateMoreVFrame(String tmp_strDID, int tmp_nChannel, Bitmap frame);
}
