/*
 * Robolectric tests that launch the app through its launcher intent, push frames through both
 * Camera.sendFrame and NvrLink.sendFrame, and drive the view with hand-built MotionEvents. PTZ
 * commands are read back from log lines tagged NvrLink.
 */
package com.ralrino.p2pcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.ralrino.p2pcms.view.MonitorP2PView;
import com.tutk.IOTC.Camera;
import com.welteren.gcd10000.core.global.NvrLink;
import com.zcloud.p2pviewcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, the live view, and zoom, pan and PTZ by touch. The first test is also the README's
 * start run: -Ddid and -Dchannel choose what the launcher intent carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsFromTheLauncherBoundToItsDidAndChannel() throws Exception {
		// Defaults apply when the properties are unset. A channel that is not a number makes
		// parseInt throw before anything starts.
		String did = System.getProperty("did", "CAM-0001");
		int channel = Integer.parseInt(System.getProperty("channel", "1"));
		MonitorP2PView view = start(did, channel, false).get().findViewById(R.id.monitor_view);
		assertEquals(did, view.getDID());
		assertEquals(channel, view.getMchannel());

		// The NVR frame is sent second, so it is the one shown. If neither frame reached the view,
		// shown is null and the print itself fails the test.
		Camera.sendFrame(did, channel, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		NvrLink.sendFrame(did, channel, Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		Bitmap shown = view.getLastBitmap();
		System.out.println("view: did=" + view.getDID() + " channel=" + view.getMchannel() + " frame="
				+ shown.getWidth() + "x" + shown.getHeight());
	}

	@Test
	public void showsOnlyTheFramesOfItsDidAndChannel() throws Exception {
		ActivityController<Activity> controller = start("CAM-0002", 3, false);
		MonitorP2PView view = controller.get().findViewById(R.id.monitor_view);
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);

		// Each of these four frames differs from the bound DID or channel in exactly one respect,
		// over either source, so none of them may reach the view.
		Camera.sendFrame("CAM-0002", 2, frame);
		Camera.sendFrame("CAM-0009", 3, frame);
		NvrLink.sendFrame("CAM-0002", 4, frame);
		NvrLink.sendFrame("CAM-0009", 3, frame);
		assertNull(view.getLastBitmap());
		Camera.sendFrame("CAM-0002", 3, frame);
		// assertSame checks that the view keeps the sent Bitmap instance itself, not a copy.
		assertSame(frame, view.getLastBitmap());
		Bitmap nvrFrame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		NvrLink.sendFrame("CAM-0002", 3, nvrFrame);
		assertSame(nvrFrame, view.getLastBitmap());

		// After destroy the Camera path is detached, so a matching Camera frame no longer replaces
		// the NVR frame.
		controller.destroy();
		Camera.sendFrame("CAM-0002", 3, frame);
		assertSame(nvrFrame, view.getLastBitmap());
	}

	@Test
	public void pinchZoomsDragPansAndDragSendsPtz() throws Exception {
		MonitorP2PView view = start("CAM-0003", 1, true).get().findViewById(R.id.monitor_view);
		view.surfaceChanged(view.getHolder(), 0, 900, 600);
		touch(view, MotionEvent.ACTION_DOWN, 400, 300);
		// Pointer index 1 goes down here; getActionMasked strips the index and leaves
		// ACTION_POINTER_DOWN.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 400, 300, 500, 300);
		// The spacing grows from 100 to 200 around x 450. This twofold pinch must enlarge the
		// picture without sending any PTZ command.
		touch(view, MotionEvent.ACTION_MOVE, 350, 300, 550, 300);
		touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 350, 300, 550, 300);
		touch(view, MotionEvent.ACTION_UP, 350, 300);
		assertTrue(view.isEnlarge());
		assertTrue(ptzSent().isEmpty());
		// Past the picture's left edge the pan stops there, and the camera is turned that way.
		drag(view, 500, 0);
		assertTrue(view.isEnlarge());
		assertEquals(List.of("did=CAM-0003 channel=1 cmd=left"), ptzSent());

		view.clearDraw("CAM-0003", 1);
		view.surfaceChanged(view.getHolder(), 0, 900, 600);
		// At normal size, dragging down by 50 turns the camera up, and the picture stays
		// unenlarged.
		drag(view, 0, 50);
		assertFalse(view.isEnlarge());
		assertEquals("did=CAM-0003 channel=1 cmd=up", ptzSent().get(1));
		view.setPTZCap(false);
		drag(view, -50, 0);
		view.setPTZCap(true);
		view.clearDraw("ABCDEFGHIJKLMNOPQRST", 1);
		view.surfaceChanged(view.getHolder(), 0, 900, 600);
		// For this DID the test expects no command even with PTZ back on, so the count stays at 2.
		drag(view, -50, 0);
		assertEquals(2, ptzSent().size());
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> start(String did, int channel, boolean ptz) throws Exception {
		// The activity comes from the manifest's launcher entry rather than by naming
		// MainActivity, so the test runs whatever activity the launcher starts.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(MainActivity.EXTRA_DID, did).putExtra(MainActivity.EXTRA_CHANNEL, channel)
				.putExtra(MainActivity.EXTRA_PTZ, ptz);
		Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	private static List<String> ptzSent() {
		List<String> commands = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NvrLink")) {
			// Strips the "PTZ " prefix, so "PTZ did=CAM-0003 channel=1 cmd=left" becomes the
			// expected string.
			commands.add(item.msg.replace("PTZ ", ""));
		}
		return commands;
	}

	private static void drag(MonitorP2PView view, int dx, int dy) {
		// One pointer goes down at (100,100), makes a single move of (dx,dy), then lifts.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
	}

	private static void touch(MonitorP2PView view, int action, float... xy) {
		// Each x,y pair becomes one pointer whose id equals its index; an odd trailing value is
		// dropped.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// All times, states and flags are 0 and both precisions are 1. The event goes straight to
		// onTouchEvent, bypassing dispatch.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
