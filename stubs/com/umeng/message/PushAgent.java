package com.umeng.message;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Umeng push (a cloud service). Registration answers a device token derived from the
 * app key given to UMConfigure.init and the device, or a failure when init lacked the app key or
 * the message secret.
 */
public class PushAgent {
    public static int appStarts;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /**
     * Umeng registers with its servers and answers asynchronously, but this stub answers at once
     * with a token computed on the device.
     */
    public void register(IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(UMConfigure.appKey) || TextUtils.isEmpty(UMConfigure.pushSecret)) {
            callback.onFailure("-1", "appkey or message secret not set");
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = UMConfigure.appKey + "/" + device;
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public void onAppStart() {
        appStarts++;
    }
}
