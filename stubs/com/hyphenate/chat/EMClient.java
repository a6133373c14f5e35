package com.hyphenate.chat;

/** Stand-in for Easemob's client (a cloud call service): its call and conference managers. */
public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMCallManager callManager = new EMCallManager();
    private final EMConferenceManager conferenceManager = new EMConferenceManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMConferenceManager conferenceManager() {
        return conferenceManager;
    }
}
