package com.telrevik.smartproperty;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.umeng.commonsdk.UMConfigure;

import io.flutter.app.FlutterApplication;

public class MyApplication extends FlutterApplication {

    private static final String TAG = "MyApplication";

    /**
     * Set in onCreate; getsInstance returns null if called before that.
     */
    private static Context mContext;

    public static Context getsInstance() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext=this;
        MultiDex.install(this);
        MultiDex.install(this);
        // Push preInit runs the full push init itself outside the main process; initPushSDK does it
        // in the main process.
        PushHelper.preInit(this);
        if (PushHelper.isMainProcess(this)) {
            initPushSDK();
        }
    }



    private void initPushSDK() {
        UMConfigure.setLogEnabled(true);
        PushHelper.init(getApplicationContext());
    }


}
