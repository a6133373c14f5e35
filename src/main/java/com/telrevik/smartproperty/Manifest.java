/*
 * Holds the app's custom permission names as string constants, nested as Manifest.permission so
 * code can name them in the same way as platform permissions.
 */
package com.telrevik.smartproperty;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.telrevik.smartproperty.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.telrevik.smartproperty.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.telrevik.smartproperty.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.telrevik.smartproperty.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.telrevik.smartproperty.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.telrevik.smartproperty.permission.PUSH_WRITE_PROVIDER";
  }
}
