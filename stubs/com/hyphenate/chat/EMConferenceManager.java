package com.hyphenate.chat;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Easemob's conference manager: conferences with an id and password, joined or left. */
public class EMConferenceManager {
    private final Map<String, EMConference> conferences = new ConcurrentHashMap<>();
    private EMConference current;

    /**
     * Each callback here runs at once on the caller's thread with no server behind it, whereas
     * Easemob answers through its service asynchronously.
     */
    public void createAndJoinConference(String password, EMValueCallBack<EMConference> callback) {
        EMConference conference = new EMConference(UUID.randomUUID().toString(), password);
        conferences.put(conference.getConferenceId(), conference);
        current = conference;
        callback.onSuccess(conference);
    }

    public void joinConference(String confId, String password, EMValueCallBack<EMConference> callback) {
        EMConference conference = confId == null ? null : conferences.get(confId);
        if (conference == null) {
            callback.onError(1, "no conference " + confId);
        } else if (!Objects.equals(conference.password, password)) {
            callback.onError(2, "wrong password");
        } else {
            current = conference;
            callback.onSuccess(conference);
        }
    }

    public void exitConference(EMValueCallBack<EMConference> callback) {
        EMConference left = current;
        current = null;
        if (left == null) {
            callback.onError(3, "not in a conference");
        } else {
            callback.onSuccess(left);
        }
    }
}
