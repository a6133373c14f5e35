/*
 * Answers openVideoSurveillance on the video_surveillance channel by starting VideoActivity and
 * answering null at once. Other methods answer notImplemented.
 */
package com.telrevik.smartproperty.plugins;

import android.content.Intent;

import com.telrevik.smartproperty.activity.VideoActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Opens the video surveillance device list. */
public class VideoSurveillancePlugin extends ChannelPlugin {
    public VideoSurveillancePlugin() {
        super("video_surveillance");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("openVideoSurveillance".equals(call.method)) {
            // Started from the application context, so it needs a task of its own.
            context.startActivity(new Intent(context, VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Success only means that the start was requested. Nothing the screen does afterwards,
            // including a failed login, is reported back on this channel.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
