/*
 * Publishes the running Application through the static app field and, before any activity starts,
 * hands DevicesOperate the shared ReceiveSettingListener built with this context.
 */
package com.ralrino.p2pcms;

import android.app.Application;

import com.welteren.gcd10000.core.ReceiveSettingListener;
import com.welteren.gcd10000.core.global.DevicesOperate;

public class MyApplication extends Application {
	public static MyApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// Device replies reach ReceiveSettingListener, which broadcasts them.
		DevicesOperate.getInstance().setCallBack(ReceiveSettingListener.getInstance(this));
	}
}
