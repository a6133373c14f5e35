package org.android.agoo.huawei;

import android.app.Application;

/** Stand-in for the Huawei push channel (a vendor cloud service): keeps the application. */
public class HuaWeiRegister {
    public static Application application;

    public static void register(Application application) {
        HuaWeiRegister.application = application;
    }
}
