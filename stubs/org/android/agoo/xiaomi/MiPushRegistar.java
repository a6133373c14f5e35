package org.android.agoo.xiaomi;

import android.content.Context;

/** Stand-in for the Xiaomi push channel (a vendor cloud service): keeps what it was given. */
public class MiPushRegistar {
    public static String appId, appKey;

    public static void register(Context context, String appId, String appKey) {
        MiPushRegistar.appId = appId;
        MiPushRegistar.appKey = appKey;
    }
}
