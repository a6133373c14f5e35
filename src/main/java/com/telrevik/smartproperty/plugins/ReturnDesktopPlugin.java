/*
 * Answers returnDesktop on the return_desktop channel with the boolean from moveTaskToBack(true).
 * Passing true moves the whole task back even when this activity is not the task's root. Other
 * methods answer notImplemented.
 */
package com.telrevik.smartproperty.plugins;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Sends the app's task to the back, as Home would, and keeps the app running. */
public class ReturnDesktopPlugin extends ChannelPlugin {
    private final Activity activity;

    public ReturnDesktopPlugin(Activity activity) {
        super("return_desktop");
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("returnDesktop".equals(call.method)) {
            result.success(activity.moveTaskToBack(true));
        } else {
            result.notImplemented();
        }
    }
}
