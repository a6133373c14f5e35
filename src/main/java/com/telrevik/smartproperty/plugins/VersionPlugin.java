/*
 * Answers getVersion on the version channel with the versionName from the package info of the
 * app's own package. It reads this through the application context that the base class keeps once
 * attached.
 */
package com.telrevik.smartproperty.plugins;

import android.content.pm.PackageManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Answers the version name of the installed app. */
public class VersionPlugin extends ChannelPlugin {
    public VersionPlugin() {
        super("version");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"getVersion".equals(call.method)) {
            result.notImplemented();
            return;
        }
        try {
            result.success(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup throws a checked exception that must be caught. It is answered as the
            // error code "VERSION" with the exception's message.
            result.error("VERSION", e.getMessage(), null);
        }
    }
}
