/*
 * Binds the monitor view to the DID, channel and PTZ flag from the intent, then feeds it frames
 * from two sources: the Camera it attaches and the AV listener slot of DevicesManage.
 */
package com.ralrino.p2pcms;

import android.app.Activity;
import android.os.Bundle;

import com.ralrino.p2pcms.model.DeviceInfo;
import com.ralrino.p2pcms.view.GestureDetector;
import com.ralrino.p2pcms.view.MonitorP2PView;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.zcloud.p2pviewcam.R;

/**
 * The live view of the DID and channel given as extras; without a DID the view stays empty.
 */
public class MainActivity extends Activity {
	public static final String EXTRA_DID = "did";
	public static final String EXTRA_CHANNEL = "channel";
	public static final String EXTRA_PTZ = "ptz";
	private MonitorP2PView monitorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		monitorView = (MonitorP2PView) findViewById(R.id.monitor_view);
		String did = getIntent().getStringExtra(EXTRA_DID);
		// With no DID the view is only cleared: the channel and PTZ extras are not read and no
		// frame source is attached.
		if (did == null) {
			monitorView.clearDraw();
			return;
		}
		int channel = getIntent().getIntExtra(EXTRA_CHANNEL, 0);
		monitorView.clearDraw(did, channel);
		monitorView.setGestureDetector(new GestureDetector());
		monitorView.setPTZCap(getIntent().getBooleanExtra(EXTRA_PTZ, false));
		monitorView.attachCamera(new DeviceInfo(did), channel);
		// DevicesManage holds one static AV listener, so the view of the most recently created
		// activity replaces any earlier one.
		DevicesManage.getInstance().setAVListener(monitorView);
	}

	@Override
	protected void onDestroy() {
		monitorView.deattachCamera();
		super.onDestroy();
	}
}
