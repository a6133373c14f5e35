package com.umeng.analytics;

/** Stand-in for Umeng analytics (a cloud service): keeps the page collection mode. */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
