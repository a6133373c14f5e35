package org.android.agoo.vivo;

import android.content.Context;

/** Stand-in for the Vivo push channel (a vendor cloud service): keeps the context. */
public class VivoRegister {
    public static Context context;

    public static void register(Context context) {
        VivoRegister.context = context;
    }
}
