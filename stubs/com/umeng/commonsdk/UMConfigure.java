package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for Umeng's base SDK set-up (a cloud service): keeps what it was given. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey, channel, pushSecret;
    public static boolean logEnabled;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
        UMConfigure.pushSecret = pushSecret;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
