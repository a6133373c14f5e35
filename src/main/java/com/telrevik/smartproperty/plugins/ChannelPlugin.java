/*
 * Base class for the app's Flutter plugins. A subclass gives one channel name to the constructor
 * and implements onMethodCall. Attaching to an engine registers the plugin as that channel's
 * handler, and detaching removes it.
 */
package com.telrevik.smartproperty.plugins;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/** A Flutter plugin that answers the method calls of one channel. */
public abstract class ChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final String channelName;
    private MethodChannel channel;
    /**
     * Holds the binding's application context, and stays null until onAttachedToEngine runs. Calls
     * only reach subclasses after that point, because the handler is set after this field.
     */
    protected Context context;

    protected ChannelPlugin(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), channelName);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
