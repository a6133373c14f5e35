/*
 * Passes the em_call channel's calls to the call manager of the shared EMClient: makeVoiceCall and
 * makeVideoCall take the "username" argument, and endCall takes none. A handled call answers null
 * once the manager returns. A HyphenateException is answered as an error whose code is the
 * exception's numeric code as text, along with its message.
 */
package com.telrevik.smartproperty.call;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.telrevik.smartproperty.plugins.ChannelPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Starts a voice or video call to a user through Easemob, and ends it. */
public class EMCallPlugin extends ChannelPlugin {
    public EMCallPlugin() {
        super("em_call");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        EMCallManager manager = EMClient.getInstance().callManager();
        try {
            switch (call.method) {
                case "makeVoiceCall":
                    manager.makeVoiceCall(call.argument("username"));
                    break;
                case "makeVideoCall":
                    manager.makeVideoCall(call.argument("username"));
                    break;
                case "endCall":
                    manager.endCall();
                    break;
                default:
                    result.notImplemented();
                    // Returns so that the Result, already answered as not implemented, is not
                    // answered a second time by the success below.
                    return;
            }
            result.success(null);
        } catch (HyphenateException e) {
            result.error(String.valueOf(e.getErrorCode()), e.getMessage(), null);
        }
    }
}
