package com.hyphenate.chat;

/** Stand-in for Easemob's callback of an asynchronous call. */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
