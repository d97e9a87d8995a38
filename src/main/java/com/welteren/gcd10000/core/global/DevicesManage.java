/*
 * A lazily created singleton that frames JSON commands as a 16-byte little-endian header plus a
 * UTF-8 payload for the P2P link. It routes quality replies to a static setting listener, and its
 * listeners are static, so every caller shares them.
 */
package com.welteren.gcd10000.core.global;

import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.P2PInterface.ISettingListener;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class DevicesManage
{
	private static DevicesManage manager = null;
	/**
	 * While this is null, receiveCmd does nothing.
	 */
	static ISettingListener mSettingListener = null;
	/**
	 * Gets the video frames the NVR link decodes.
	 */
	static IAVListener mAVListener = null;
	private DevicesManage()
	{
	}
	
	public static synchronized DevicesManage getInstance()
	{
		if (manager == null)
		{
			synchronized (DevicesManage.class) {
				manager=new DevicesManage();
			}
		}
		
		return manager;
	}
	
	public void setAVListener(IAVListener listener)
	{
		// Replaces any earlier listener, so only one listener receives frames at a time.
		mAVListener=listener;
	}
	
	/**
	 * Hands the command to the P2P link for the DID, in the packet layout receiveCommand reads.
	 */
	public int sendCommand(String did, int cmdCode, String json)
	{
		NvrLink.send(did, packet(cmdCode, json));
		// Always returns 0, whatever happens in NvrLink.send.
		return 0;
	}
	
	static byte[] packet(int cmdCode, String json)
	{
		byte[] payload = json.getBytes(StandardCharsets.UTF_8);
		ByteBuffer buffer = ByteBuffer.allocate(16 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		// The layout is the sync word at 0, the command at 4, bytes 6 to 11 left zero, and the
		// payload length at 12. The absolute putInt leaves the position where it was, so the
		// position is then moved to 16. The body "{}" gives an 18-byte packet with 2 at offset 12.
		buffer.putInt(0xFF0001A3).putShort((short) cmdCode).putInt(12, payload.length).position(16);
		buffer.put(payload);
		return buffer.array();
	}
	
	public static void receiveCmd(String in_strDID, int iSysCode, int iCmdCode, int iCmdLength, String tmp_strResult, byte[] byteData)
	{
		// -16776797 is 0xFF0001A3 read as a signed int, the same sync word that packet writes.
		if (mSettingListener != null && -16776797 == iSysCode && ConstantsOperate.eZWP2P_CMD.GET_DEVICE_QUALITY == iCmdCode)
		{
			mSettingListener.retGetDeviceQuality(in_strDID, tmp_strResult);
		}
	}
	
	public int ptzNormal(String did, String channel, String cmd, String speed, String step)
	{
		JSONObject json = new JSONObject();

		try
		{
			json.put("channel", channel);
			json.put("cmd", cmd);
			json.put("speed", speed);
			json.put("step", step);
		}
		catch (Exception e)
		{

		}
		
		return sendCommand(did, ConstantsOperate.eZWP2P_CMD.PTZ_CONTROL, json.toString());
	}
}
