package com.tutk.IOTC;

import android.graphics.Bitmap;

/**
 * Stand-in for the camera SDK's listener: what a Camera tells the views registered on it.
 */
public interface IRegisterIOTCListener {
	void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap);

	void receiveSessionInfo(Camera camera, int resultCode);

	void receiveRGBData(Camera camera, int avChannel, byte[] rgbData, int width, int height, int streamIndex, int seconds);

	void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

	void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

	void receiveOriginalFrameData(Camera camera, int avChannel, byte[] frameHead, int headLen, byte[] data, int dataLen);
}
