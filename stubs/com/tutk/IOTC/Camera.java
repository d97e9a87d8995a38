package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera SDK and the camera behind it (a device): a Camera keeps its DID and its
 * listeners, and a frame the device's part sends for a DID reaches every listener of its Cameras.
 */
public class Camera {
	private static final List<Camera> cameras = new CopyOnWriteArrayList<Camera>();
	private final String did;
	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();

	public Camera(String did) {
		this.did = did;
		cameras.add(this);
	}

	public String getDid() {
		return did;
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		listeners.add(listener);
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The device's part sends a decoded frame of a DID's channel.
	 */
	public static void sendFrame(String did, int avChannel, Bitmap frame) {
		for (Camera camera : cameras) {
			if (camera.did.equals(did)) {
				for (IRegisterIOTCListener listener : camera.listeners) {
					listener.receiveFrameData(camera, avChannel, frame);
				}
			}
		}
	}
}
