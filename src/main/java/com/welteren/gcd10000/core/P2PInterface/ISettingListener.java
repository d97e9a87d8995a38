/*
 * Receives the DID and the raw reply text of a device quality query from DevicesManage.receiveCmd.
 */
package com.welteren.gcd10000.core.P2PInterface;

/**
 * Setting replies that DevicesManage dispatches itself.
 */
public interface ISettingListener {
	public void retGetDeviceQuality(String in_strDID, String tmp_strResult);
}
