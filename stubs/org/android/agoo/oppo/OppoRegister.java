package org.android.agoo.oppo;

import android.content.Context;

/** Stand-in for the Oppo push channel (a vendor cloud service): keeps what it was given. */
public class OppoRegister {
    public static String appKey, appSecret;

    public static void register(Context context, String appKey, String appSecret) {
        OppoRegister.appKey = appKey;
        OppoRegister.appSecret = appSecret;
    }
}
