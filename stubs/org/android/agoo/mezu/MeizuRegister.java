package org.android.agoo.mezu;

import android.content.Context;

/** Stand-in for the Meizu push channel (a vendor cloud service): keeps what it was given. */
public class MeizuRegister {
    public static String appId, appKey;

    public static void register(Context context, String appId, String appKey) {
        MeizuRegister.appId = appId;
        MeizuRegister.appKey = appKey;
    }
}
