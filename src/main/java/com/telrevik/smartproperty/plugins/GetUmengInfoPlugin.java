/*
 * Answers getDeviceToken on the umeng_info channel with the "deviceToken" string from the "umeng"
 * preferences file, and answers notImplemented for any other method.
 */
package com.telrevik.smartproperty.plugins;

import com.telrevik.smartproperty.utils.SPUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Answers the push device token that PushHelper saved, or null before registration succeeded. */
public class GetUmengInfoPlugin extends ChannelPlugin {
    public GetUmengInfoPlugin() {
        super("umeng_info");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("getDeviceToken".equals(call.method)) {
            result.success(SPUtils.getInstance("umeng").getString("deviceToken"));
        } else {
            result.notImplemented();
        }
    }
}
