/*
 * Leaves retGetDeviceQuality abstract and gives every subclass instance one shared static Context.
 */
package com.welteren.gcd10000.core;

import android.content.Context;

import com.welteren.gcd10000.core.P2PInterface.ISettingListener;

public abstract class SettingListener implements ISettingListener {
	protected static Context mcontext;
}
