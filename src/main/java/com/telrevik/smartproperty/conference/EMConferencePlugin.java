/*
 * Passes the em_conference channel's calls to the shared EMClient's conference manager, and
 * answers them only later, from the manager's callback. One callback, built on every call, serves
 * all three methods. Its success answers the conference id, and its error answers the numeric code
 * as text with the message. An unknown method answers notImplemented at once, and the callback
 * built for that call is then never used.
 */
package com.telrevik.smartproperty.conference;

import com.hyphenate.chat.EMConference;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMValueCallBack;
import com.telrevik.smartproperty.plugins.ChannelPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Creates, joins and leaves Easemob conferences; each answers the conference id. */
public class EMConferencePlugin extends ChannelPlugin {
    public EMConferencePlugin() {
        super("em_conference");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        EMConferenceManager manager = EMClient.getInstance().conferenceManager();
        // The Result is never answered in the switch for the three known methods. The Dart side
        // therefore waits until the manager calls onSuccess or onError on this object.
        EMValueCallBack<EMConference> reply = new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference conference) {
                result.success(conference.getConferenceId());
            }

            @Override
            public void onError(int error, String errorMsg) {
                result.error(String.valueOf(error), errorMsg, null);
            }
        };
        switch (call.method) {
            case "createAndJoinConference":
                manager.createAndJoinConference(call.argument("password"), reply);
                break;
            case "joinConference":
                // Both arguments are passed on as they come, so a missing "confId" or "password"
                // arrives at the manager as null.
                manager.joinConference(call.argument("confId"), call.argument("password"), reply);
                break;
            case "exitConference":
                manager.exitConference(reply);
                break;
            default:
                result.notImplemented();
        }
    }
}
