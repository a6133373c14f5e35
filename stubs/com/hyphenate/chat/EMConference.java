package com.hyphenate.chat;

/** Stand-in for an Easemob conference: its id and password. */
public class EMConference {
    private final String conferenceId;
    final String password;

    EMConference(String conferenceId, String password) {
        this.conferenceId = conferenceId;
        this.password = password;
    }

    public String getConferenceId() {
        return conferenceId;
    }
}
