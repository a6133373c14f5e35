package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Flutter's messenger between Dart and the platform: calls pass as objects, with no
 * codec, and send plays the Dart side.
 */
public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Sends a method call on the named channel as Dart would and answers its reply as text:
     * "success: value", "error: code message" or "not implemented".
     */
    public String send(String channel, String method, Object arguments) {
        StringBuilder reply = new StringBuilder();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                reply.append("success: ").append(value);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.append("error: ").append(errorCode).append(' ').append(errorMessage);
            }

            @Override
            public void notImplemented() {
                reply.append("not implemented");
            }
        };
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // The reply is read as soon as the handler returns, so a handler that answers later
            // leaves it empty, whereas Flutter delivers replies to Dart asynchronously.
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
        return reply.toString();
    }
}
