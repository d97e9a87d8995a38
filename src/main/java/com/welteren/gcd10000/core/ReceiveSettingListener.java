/*
 * Singleton callback that takes JSON replies about a device's remote channel list, channel status,
 * detected devices and image quality, parses them with org.json, and mostly re-emits them as
 * broadcast Intents through the application object so other components can react. Channel-list and
 * status replies become lists of model objects carried as a Serializable extra, the set-list and
 * quality replies forward their result string, and the detected-device reply is only logged. Every
 * handler catches JSONException and only logs it, so a malformed reply sends no broadcast.
 */
package com.welteren.gcd10000.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welteren.core.utils.FieldUtils;
import com.welteren.gcd10000.core.P2PInterface.IReceiveSettingListener;
import com.welteren.gcd10000.core.entity.ImageQualityVO;
import com.ralrino.p2pcms.MyApplication;
import com.ralrino.p2pcms.model.ChannalInfo;
import com.ralrino.p2pcms.model.ChannelStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveSettingListener extends SettingListener implements IReceiveSettingListener {

	private static ReceiveSettingListener receiveManager = null;

	private ReceiveSettingListener() {

	}

	/**
	 * The context is stored in the inherited field only when the instance is first created;
	 * contexts passed on later calls are ignored.
	 */
	public static synchronized ReceiveSettingListener getInstance(Context context) {
		if (receiveManager == null) {
			synchronized (ReceiveSettingListener.class) {
				mcontext = context;
				receiveManager = new ReceiveSettingListener();
			}
		}
		return receiveManager;
	}

	/**
	 * 获取远程通道列表返回后的执行结果。
	 * 
	 * @param in_strDID
	 * @param tmp_strResult
	 */
	@Override
	public void getChannelList(final String in_strDID, String tmp_strResult) {
		// A missing key, a non-object entry or malformed JSON aborts the whole reply: the error is
		// only logged and no broadcast is sent.
		try {
			JSONObject json = new JSONObject(tmp_strResult);
			String result = json.getString("result");
			List<ChannalInfo> list = new ArrayList<ChannalInfo>();
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject mJsonObject = jsonArray.getJSONObject(i);
				String uid = mJsonObject.getString("uid");
				String ip = mJsonObject.getString("ipc_address");
				String devicename = mJsonObject.getString("devicename");
				String ch = mJsonObject.getString("ch");
				String port = mJsonObject.getString("port");
				String username = mJsonObject.getString("username");
				String password = mJsonObject.getString("password");
				String proto = mJsonObject.getString("proto");
				// Entries get 1-based ids built from their array position, so the first entry
				// becomes "1", and every channel starts with the status "disabled" whatever the
				// reply says.
				ChannalInfo channalInfo = new ChannalInfo(i + 1 + "", uid, ip, ch, port, username, password, proto, "disabled");
				list.add(channalInfo);
			}
			Intent intent = new Intent();
			// The cast picks the Serializable overload of putExtra so the whole list travels as
			// one extra.
			intent.putExtra("list", (Serializable) list);
			intent.putExtra("result", result);
			intent.setAction("com.welteren.gcd10000.GET_FRONT_DEVICE_LIST");
			// Restricting the package limits delivery of this broadcast to receivers inside the
			// application's own package.
			intent.setPackage(MyApplication.app.getPackageName());
			MyApplication.app.sendBroadcast(intent);
		} catch (JSONException e) {
			Log.e("SettingListener", e.toString(), e);
		}
	}

	/**
	 * 设置远程通道列表 返回后的执行结果。
	 * 
	 * @param in_strDID
	 * @param tmp_strResult
	 */
	@Override
	public void setChannelList(String in_strDID, String tmp_strResult) {
		try {
			JSONObject json = new JSONObject(tmp_strResult);
			// A reply without "result" throws here, so nothing is broadcast.
			String result = json.getString("result");
			Intent intent = new Intent();
			intent.setAction("com.welteren.gcd10000.SET_FRONT_DEVICE_LIST");
			intent.putExtra("result", result);
			MyApplication.app.sendBroadcast(intent);
			Log.e("Test_setChannelList", "" + result);
			Log.e("Test_setChannelList2", "" + json.toString());
		} catch (JSONException e) {
			Log.e("SettingListener", e.toString(), e);
		}
	}

	@Override
	public void getChanelStatusList(final String in_strDID, String tmp_strResult) {
		try {
			JSONObject json = new JSONObject(tmp_strResult);
			Log.e("Test_getChannelStatus2", "" + json.toString());
			// A missing "result" or "list" still aborts before the broadcast, even though the
			// value of "result" is only logged below.
			String result = json.getString("result");
			List<ChannelStatus> list = new ArrayList<ChannelStatus>();
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Unlike getChannelList, optJSONObject yields null for a non-object entry, so that
				// entry is skipped and logged instead of failing the whole reply. A missing "ch"
				// or "status" inside an object entry still aborts.
				JSONObject mJsonObject = jsonArray.optJSONObject(i);
				if (null != mJsonObject) {
					String ch = mJsonObject.getString("ch");
					String status = mJsonObject.getString("status");
					list.add(new ChannelStatus(ch, status));
				} else {
					Log.e("Test_getChannelStatus2", " " + i + "is  null");
				}

			}
			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) list);
			intent.setAction("com.welteren.gcd10000.GET_FRONT_DEVICE_STATUS_LIST");
			MyApplication.app.sendBroadcast(intent);
			Log.e("Test_getChannelStatus", "" + result);
		} catch (JSONException e) {
			Log.e("SettingListener", e.toString(), e);
		}
	}

	@Override
	public void getDetectedDeviceList(final String in_strDID, String tmp_strResult) {
		try {
			// The reply is only parsed and logged; no list is built and nothing is broadcast.
			JSONObject json = new JSONObject(tmp_strResult);
			String result = json.getString("result");
			Log.e("Test_getDetectedDevice", "" + result);
			Log.e("Test_getDetectedDevice2", "" + json.toString());
		} catch (JSONException e) {
			Log.e("SettingListener", e.toString(), e);
		}
	}
	
	@Override
	public void retGetDeviceQuality(String in_strDID, String tmp_strResult) {
		try {
			// Parsing happens before the Intent is built, so an unparsable reply sends nothing,
			// and a missing "result" or "channel" also aborts.
			JSONObject json = new JSONObject(tmp_strResult);
			Log.e("Test_GetDeviceQuality", "" + tmp_strResult);
			Intent i = new Intent();
			i.setAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
			String result = json.getString("result");
			String channel = json.getString("channel");
			i.putExtra("result", result);
			i.putExtra("deviceId", in_strDID);
			i.putExtra("channel", channel);
			// The comparison is exact and case-sensitive; for any other result the broadcast still
			// goes out, but without an imageQuality extra.
			if ("ok".equals(result)) {
				ImageQualityVO imageQuality = (ImageQualityVO) FieldUtils.convertBeanByJson(ImageQualityVO.class, json.toString());
				i.putExtra("imageQuality", imageQuality);
			}				
			MyApplication.app.sendBroadcast(i);
		} catch (JSONException e) {
			Log.e("SettingListener", e.toString(), e);
		}
	}
	
}
