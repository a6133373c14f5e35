package com.taobao.accs;

import android.content.Context;

/** Stand-in for the ACCS push channel client (a cloud service): keeps its configuration. */
public class ACCSClient {
    public static AccsClientConfig config;

    public static void init(Context context, AccsClientConfig config) {
        ACCSClient.config = config;
    }
}
