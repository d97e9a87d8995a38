/*
 * A Camera built from a DID alone, adding nothing of its own.
 */
package com.ralrino.p2pcms.model;

import com.tutk.IOTC.Camera;

/**
 * A camera known by its DID.
 */
public class DeviceInfo extends Camera {
	public DeviceInfo(String did) {
		super(did);
	}
}
