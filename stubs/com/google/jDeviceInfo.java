package com.google;

/** Stand-in for the video platform library's device record: Online is 1 when the device is online. */
public class jDeviceInfo {
    public String NodeID;
    public String NodeName;
    public int Online;
}
