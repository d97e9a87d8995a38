/*
 * Each test reads what the shadow Application recorded as broadcast, filtered by action in send
 * order. The list tests build entries with entry() and cast the serializable extras back to lists.
 */
package com.welteren.gcd10000.core.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralrino.p2pcms.model.ChannalInfo;
import com.ralrino.p2pcms.model.ChannelStatus;
import com.welteren.gcd10000.core.entity.ImageQualityVO;
import com.welteren.gcd10000.core.entity.RealMediaHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * NVR channel settings and device quality: requests reach the NVR and its replies become
 * broadcasts; and the packet and media header rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NvrSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@SuppressWarnings("unchecked")
	public void channelListAndStatusComeBackFromTheNvr() {
		// Setting the list first gives the two get requests entries to return.
		DevicesOperate.getInstance().setChanelList("NVR-0001", "0", "[" + entry("1") + "," + entry("2") + "]");
		DevicesOperate.getInstance().getChanelList("NVR-0001", "0");
		DevicesOperate.getInstance().getChanelStatusList("NVR-0001", "0");

		assertEquals("ok", broadcasts(ConstantsOperate.Action.SET_FRONT_DEVICE_LIST).get(0).getStringExtra("result"));
		Intent list = broadcasts(ConstantsOperate.Action.GET_FRONT_DEVICE_LIST).get(0);
		// The list broadcast is limited to the app's own package.
		assertEquals(app.getPackageName(), list.getPackage());
		assertEquals("ok", list.getStringExtra("result"));
		List<ChannalInfo> infos = (List<ChannalInfo>) list.getSerializableExtra("list");
		assertEquals(2, infos.size());
		ChannalInfo second = infos.get(1);
		// Index "2" and status "disabled" come back although entry() sends neither key, and the
		// devicename that is sent has no field in ChannalInfo.
		assertEquals(List.of("2", "UID-2", "127.0.0.1", "2", "8002", "admin", "pw2", "onvif", "disabled"),
				List.of(second.getIndex(), second.getUid(), second.getIpcAddress(), second.getCh(), second.getPort(),
						second.getUsername(), second.getPassword(), second.getProto(), second.getStatus()));
		assertEquals("1", infos.get(0).getCh());
		// The status list must cover the same two channels.
		List<ChannelStatus> statuses = (List<ChannelStatus>) broadcasts(ConstantsOperate.Action.GET_FRONT_DEVICE_STATUS_LIST)
				.get(0).getSerializableExtra("list");
		assertEquals(2, statuses.size());
		assertEquals("2", statuses.get(1).getCh());
	}

	@Test
	public void qualityReplyBecomesABroadcast() {
		// Only channel 4 is on this NVR's list, so the request for channel 7 is expected to fail.
		DevicesOperate.getInstance().setChanelList("NVR-0002", "0", "[" + entry("4") + "]");
		DevicesManage.getInstance().sendCommand("NVR-0002", ConstantsOperate.eZWP2P_CMD.GET_DEVICE_QUALITY, "{\"channel\":\"4\"}");
		// Raw JSON bodies go straight through sendCommand rather than through a typed request
		// method.
		DevicesManage.getInstance().sendCommand("NVR-0002", ConstantsOperate.eZWP2P_CMD.GET_DEVICE_QUALITY, "{\"channel\":\"7\"}");

		List<Intent> replies = broadcasts("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
		assertEquals("ok", replies.get(0).getStringExtra("result"));
		assertEquals("NVR-0002", replies.get(0).getStringExtra("deviceId"));
		assertEquals("4", replies.get(0).getStringExtra("channel"));
		ImageQualityVO quality = (ImageQualityVO) replies.get(0).getSerializableExtra("imageQuality");
		assertEquals("4", quality.getChannel());
		assertEquals("high", quality.getQuality());
		// The failed reply still names channel 7 but carries no imageQuality extra.
		assertNotEquals("ok", replies.get(1).getStringExtra("result"));
		assertEquals("7", replies.get(1).getStringExtra("channel"));
		assertFalse(replies.get(1).hasExtra("imageQuality"));
	}

	@Test
	public void malformedReplyPacketsDispatchNothing() {
		byte[] pastItsData = DevicesManage.packet(ConstantsOperate.eZWP2P_CMD.SET_FRONT_DEVICE_LIST, "{\"result\":\"ok\"}");
		// Raises the low byte of the little-endian length at offset 12 from 15, the payload size,
		// to 16, one byte past the data.
		pastItsData[12]++;
		byte[] otherSystem = DevicesManage.packet(ConstantsOperate.eZWP2P_CMD.SET_FRONT_DEVICE_LIST, "{\"result\":\"ok\"}");
		// Clears the low byte of the sync word, so it is no longer 0xFF0001A3.
		otherSystem[0] = 0;
		DevicesOperate.receiveCommand("NVR-0003", pastItsData);
		DevicesOperate.receiveCommand("NVR-0003", otherSystem);
		DevicesOperate.receiveCommand("NVR-0003",
				DevicesManage.packet(ConstantsOperate.eZWP2P_CMD.GET_FRONT_DEVICE_LIST, "{\"result\":\"ok\",\"list\":[null]}"));
		// None of the three packets may lead to any broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void mediaHeaderReadsEachFieldAndStreamType() {
		ByteBuffer data = ByteBuffer.allocate(RealMediaHeader.LEN_HEAD).order(ByteOrder.LITTLE_ENDIAN);
		// These puts fill 32 bytes: ints at 0, 4 and 8, a short at 12, bytes at 14 and 15, ints at
		// 16 and 20, four reserved bytes, and the length at 28. A LEN_HEAD below 32 would overflow
		// the buffer.
		data.putInt(0xFF0001A5).putInt(2).putInt(77).putShort((short) 3).put((byte) 1).put((byte) 0x8A)
				.putInt(1700000000).putInt(250).put(new byte[] { 9, 8, 7, 6 }).putInt(4096);
		RealMediaHeader header = new RealMediaHeader();
		assertFalse(header.setData(null));
		assertTrue(header.setData(data.array()));
		assertEquals(List.of(0xFF0001A5, 2, 77, 3, 1, 0x8A, 1700000000, 250, 4096),
				List.of(header.getSync_code(), header.getFrametype(), header.getFrameno(), header.getChannel(),
						(int) header.getStream_id(), header.getCodec_id(), header.getTv_sec(), header.getTv_msec(),
						header.getMedia_length()));
		assertEquals(9, header.getResevered()[0]);
		assertEquals(2, header.getStreamIOType());
		// put(15, ...) rewrites the codec byte in the same backing array, so each setData call
		// reads a new codec. The codecs 0x88, 0x4C and 0x91 give stream type 1, while 0x8A and
		// 0x90 give 2.
		for (int code : new int[] { 0x88, 0x4C, 0x91 }) {
			header.setData(data.put(15, (byte) code).array());
			assertEquals(1, header.getStreamIOType());
		}
		header.setData(data.put(15, (byte) 0x90).array());
		assertEquals(2, header.getStreamIOType());
	}

	private static String entry(String ch) {
		// entry("2") yields uid UID-2, ch 2 and port 8002; no index or status key is sent.
		return "{\"uid\":\"UID-" + ch + "\",\"ipc_address\":\"127.0.0.1\",\"devicename\":\"cam" + ch + "\",\"ch\":\"" + ch
				+ "\",\"port\":\"800" + ch + "\",\"username\":\"admin\",\"password\":\"pw" + ch + "\",\"proto\":\"onvif\"}";
	}

	private List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		// Goes through all broadcasts so far in send order, so get(0) is the first one with the
		// given action.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}
}
