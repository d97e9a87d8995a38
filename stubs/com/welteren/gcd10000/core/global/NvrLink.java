/*
 * Reads the command code from packet bytes 4–5 and a JSON body at byte 16, whose length is in
 * bytes 12–15, keeps each DID's channel list from SET_FRONT_DEVICE_LIST, and replies through
 * DevicesOperate.receiveCommand, except to PTZ and unknown commands. sendFrame passes frames to
 * DevicesManage.mAVListener when it is set.
 */
package com.welteren.gcd10000.core.global;

import android.graphics.Bitmap;
import android.util.Log;

import com.welteren.core.utils.PublicFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the P2P link and the NVR behind it (a device). It answers each packet DevicesManage
 * sends as an NVR would, with a reply packet through DevicesOperate.receiveCommand, and sends the
 * frames the device's part gives it to the listener DevicesManage holds.
 */
public class NvrLink {
	private static final String TAG = "NvrLink";
	/** Every channel the NVR keeps streams at this quality. */
	private static final String QUALITY = "high";
	private static final Map<String, JSONArray> channelLists = new HashMap<String, JSONArray>();

	static void send(String did, byte[] packet) {
		int cmdCode = PublicFunction.getLong(packet, 4, 5);
		try {
			JSONObject request = new JSONObject(new String(packet, 16, PublicFunction.getLong(packet, 12, 15), StandardCharsets.UTF_8));
			JSONArray kept = channelLists.containsKey(did) ? channelLists.get(did) : new JSONArray();
			JSONObject reply = new JSONObject().put("result", "ok");
			switch (cmdCode) {
			case ConstantsOperate.eZWP2P_CMD.SET_FRONT_DEVICE_LIST:
				channelLists.put(did, request.getJSONArray("list"));
				break;
			case ConstantsOperate.eZWP2P_CMD.GET_FRONT_DEVICE_LIST:
				reply.put("list", kept);
				break;
			case ConstantsOperate.eZWP2P_CMD.GET_FRONT_DEVICE_STATUS_LIST:
				JSONArray statuses = new JSONArray();
				for (int i = 0; i < kept.length(); i++) {
					statuses.put(new JSONObject().put("ch", kept.getJSONObject(i).getString("ch")).put("status", "online"));
				}
				reply.put("list", statuses);
				break;
			case ConstantsOperate.eZWP2P_CMD.GET_DETECTED_DEVICE_LIST:
				reply.put("list", new JSONArray());
				break;
			case ConstantsOperate.eZWP2P_CMD.GET_DEVICE_QUALITY:
				String channel = request.getString("channel");
				reply.put("channel", channel).put("result", "no such channel");
				for (int i = 0; i < kept.length(); i++) {
					if (channel.equals(kept.getJSONObject(i).getString("ch"))) {
						reply.put("result", "ok").put("quality", QUALITY);
					}
				}
				break;
			case ConstantsOperate.eZWP2P_CMD.PTZ_CONTROL:
				Log.i(TAG, "PTZ did=" + did + " channel=" + request.getString("channel") + " cmd=" + request.getString("cmd"));
				return;
			default:
				return;
			}
			DevicesOperate.receiveCommand(did, DevicesManage.packet(cmdCode, reply.toString()));
		} catch (JSONException e) {
			Log.e(TAG, e.toString(), e);
		}
	}

	/**
	 * The device's part sends a decoded frame of a DID's channel.
	 */
	public static void sendFrame(String did, int channel, Bitmap frame) {
		if (DevicesManage.mAVListener != null) {
			DevicesManage.mAVListener.updateMoreVFrame(did, channel, frame);
		}
	}
}
