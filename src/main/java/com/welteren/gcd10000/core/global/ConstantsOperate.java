/*
 * Groups the protocol's action strings and numeric command codes. DevicesOperate sends codes 1100,
 * 1101, 1102 and 1104 as commands, and matches the same codes when it dispatches replies.
 */
package com.welteren.gcd10000.core.global;

public class ConstantsOperate
{
	/**
	 * Action names built from the package prefix plus the command name.
	 */
	public static class Action
	{
		public static final String GET_FRONT_DEVICE_LIST="com.welteren.gcd10000.GET_FRONT_DEVICE_LIST";
		public static final String SET_FRONT_DEVICE_LIST="com.welteren.gcd10000.SET_FRONT_DEVICE_LIST";
		public static final String GET_FRONT_DEVICE_STATUS_LIST="com.welteren.gcd10000.GET_FRONT_DEVICE_STATUS_LIST";
	}
	
	/**
	 * Command codes carried in bytes 4-5 of a received packet and passed to
	 * DevicesManage.sendCommand when sending.
	 */
	public static class eZWP2P_CMD
	{
        public final static int GET_FRONT_DEVICE_LIST = 1100;
        public final static int SET_FRONT_DEVICE_LIST = 1101;
        public final static int SUPPORT_CLIENT_PROTO_CAP = 1103; 
        public final static int GET_FRONT_DEVICE_STATUS_LIST = 1104;
        
        /**
         * DevicesOperate.getDetectedDeviceList sends this code with the body {}.
         */
        public final static int GET_DETECTED_DEVICE_LIST = 1102;
        /**
         * Sent by DevicesManage.ptzNormal; the device answers nothing.
         */
        public final static int PTZ_CONTROL = 1105;
        /**
         * Matched in DevicesManage.receiveCmd.
         */
        public final static int GET_DEVICE_QUALITY = 1106;

	}
}
