/*
 * Only keeps one call's peer and kind in memory, whereas Easemob's real call manager also signals
 * the peer and carries media.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

/** Stand-in for Easemob's call manager: one active call at a time, with its peer and kind. */
public class EMCallManager {
    private String peer;
    private String kind;

    public void makeVoiceCall(String username) throws HyphenateException {
        call(username, "voice");
    }

    public void makeVideoCall(String username) throws HyphenateException {
        call(username, "video");
    }

    private synchronized void call(String username, String kind) throws HyphenateException {
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(101, "no user name");
        }
        if (peer != null) {
            throw new HyphenateException(803, "a " + this.kind + " call with " + peer + " is active");
        }
        peer = username;
        this.kind = kind;
    }

    public synchronized void endCall() throws HyphenateException {
        if (peer == null) {
            throw new HyphenateException(804, "no active call");
        }
        peer = null;
        kind = null;
    }
}
