package com.taobao.agoo;

import android.content.Context;

/** Stand-in for agoo's registration (part of the push cloud service): keeps the ACCS tag. */
public class TaobaoRegister {
    public static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
