/*
 * Singleton that builds JSON command bodies, sends them through DevicesManage.sendCommand, and
 * routes the device's replies. receiveCommand splits a raw packet into system code, command code
 * and body length, then decodes the UTF-8 body from offset 16. It hands the result first to
 * DevicesManage.receiveCmd and then to the local receiveCmd, which calls the listener registered
 * with setCallBack. The listener is static, so it is shared by every caller.
 */
package com.welteren.gcd10000.core.global;

import android.util.Log;

import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.P2PInterface.IReceiveSettingListener;
import com.welteren.gcd10000.core.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevicesOperate
{
	@SuppressWarnings("unused")
	private static final String TAG = "DevicesOperate";
	private static DevicesOperate manager = null;
	/**
	 * Null until setCallBack runs; until then receiveCmd drops every reply.
	 */
	static IReceiveSettingListener mSettingListener = null;
	private DevicesOperate()
	{
	}
	
	/**
	 * The method-level synchronized makes the null check and creation atomic, so only one instance
	 * is built.
	 */
	public static synchronized DevicesOperate getInstance()
	{
		if (manager == null)
		{
			synchronized (DevicesOperate.class) {
				manager=new DevicesOperate();
			}
		}
		
		return manager;
	}
	
	/**
	 * Sets the listener here and in DevicesManage; a later call replaces it in both.
	 */
	public void setCallBack(IReceiveSettingListener iSettingListener)
	{
		mSettingListener=iSettingListener;
		DevicesManage.mSettingListener=iSettingListener;
	}
	
	
    @SuppressWarnings("unused")
	public static void receiveCommand(String in_strDID, byte[] in_pData)
    {       
        // Header layout: bytes 0-3 hold the system code, 4-5 the command code, 12-15 the body
        // length, and the body starts at 16.
        int iSysCode = PublicFunction.getLong(in_pData, 0, 3);  
        int iCmdCode = PublicFunction.getLong(in_pData, 4, 5); // 5~6
        int iCmdLength = PublicFunction.getLong(in_pData, 12, 15); // 13~16
        // A zero or negative length means the packet is ignored entirely and no callback runs.
        if (iCmdLength > 0)
        {
            int iOffset = 16;
            String tmp_strResult;
            byte[] byteData = null;
            try
            {
            	// If the length runs past the array's end, this throws and the method returns. For
            	// example, a length of 10 in a 20-byte packet needs 16 + 10 = 26 bytes.
            	tmp_strResult = new String(in_pData, iOffset, iCmdLength, "UTF-8");
            	// For command 500, the whole packet including its header is forwarded as byteData;
            	// for other commands it stays null.
            	if (500 == iCmdCode)
                {
                	byteData = in_pData;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Utils.showLog(Log.ERROR, "DevicesOperate", e.toString());
                return; // out
            }
        
        	//设置相关命令由下面的回调处理
        	DevicesManage.receiveCmd(in_strDID, iSysCode, iCmdCode, iCmdLength, tmp_strResult, byteData);
        	// Runs after DevicesManage has seen the packet; only the settings replies below reach
        	// the listener.
        	receiveCmd(in_strDID, iSysCode, iCmdCode, iCmdLength, tmp_strResult);
        }
    }
    
	private static void receiveCmd(String in_strDID, int iSysCode, int iCmdCode, int iCmdLength, String tmp_strResult)
	{
		if (mSettingListener == null)
		{
			return;
		}
		
		
        // Replies carrying any other system code are ignored.
        if (-16776797 == iSysCode)
        {
        	switch (iCmdCode)
            {
                // Codes 1100, 1101, 1104 and 1102 each go to one listener method; any other code
                // is dropped silently.
                case ConstantsOperate.eZWP2P_CMD.GET_FRONT_DEVICE_LIST:
                    mSettingListener.getChannelList(in_strDID, tmp_strResult);
                    break;
                case ConstantsOperate.eZWP2P_CMD.SET_FRONT_DEVICE_LIST:
                    mSettingListener.setChannelList(in_strDID, tmp_strResult);
                    break;
                case ConstantsOperate.eZWP2P_CMD.GET_FRONT_DEVICE_STATUS_LIST:
                    mSettingListener.getChanelStatusList(in_strDID, tmp_strResult);
                    break;
                case ConstantsOperate.eZWP2P_CMD.GET_DETECTED_DEVICE_LIST:
                	mSettingListener.getDetectedDeviceList(in_strDID, tmp_strResult);
                	break;
                default:
                    break;
            }
        }
	}
	
	/**
	 * Sends {"channel": channel} and always returns 0. If accumulate throws, the empty object is
	 * sent instead.
	 */
	public int getChanelList(String did, String channel)
	{
		JSONObject json = new JSONObject();

		try
		{
			json.accumulate("channel", channel);
		}
		catch (Exception e)
		{

		}
		
      //发送命令
      DevicesManage.getInstance().sendCommand(did, ConstantsOperate.eZWP2P_CMD.GET_FRONT_DEVICE_LIST, json.toString());

		return 0;
	}
	
	public int setChanelList(String did, String channel, String list)
	{
		JSONObject json = new JSONObject();

		try
		{
			// If list is not a JSON array, nothing is sent and -1 is returned. For example, channel
			// "3" with list "[1,2]" sends {"channel":"3","list":[1,2]}.
			json.accumulate("channel", channel);
			JSONArray jsonList = new JSONArray();
			// A null or empty list sends an empty array.
			if (null != list && !"".equals(list))
			{
				jsonList = new JSONArray(list);
			}
			json.put("list", jsonList);
		}
		catch (Exception e)
		{
			// Returns before sending, so a bad list leaves the device untouched.
			return -1;
		}
		
		//发送命令
        DevicesManage.getInstance().sendCommand(did, ConstantsOperate.eZWP2P_CMD.SET_FRONT_DEVICE_LIST, json.toString());

		return 0;
	}
	
	/**
	 * Same pattern as getChanelList, but sends code 1104.
	 */
	public int getChanelStatusList(String did, String channel)
	{
		JSONObject json = new JSONObject();

		try
		{
			json.accumulate("channel", channel);

		}
		catch (Exception e)
		{

		}
		
		//发送命令
        DevicesManage.getInstance().sendCommand(did, ConstantsOperate.eZWP2P_CMD.GET_FRONT_DEVICE_STATUS_LIST, json.toString());

		return 0;
	}
	
	/**
	 * The body is always the empty object {}.
	 */
	public int getDetectedDeviceList(String did, String channel)
	{
		JSONObject json = new JSONObject();

		//发送命令
        DevicesManage.getInstance().sendCommand(did, ConstantsOperate.eZWP2P_CMD.GET_DETECTED_DEVICE_LIST, json.toString());

		return 0;
	}	
}
