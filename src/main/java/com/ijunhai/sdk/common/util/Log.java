/*
 * Sends framework messages to android.util.Log at debug, info or error level, always under the one
 * tag in TAG; the private constructor leaves only static use.
 */
package com.ijunhai.sdk.common.util;

/**
 * The framework's log: every message goes to android.util.Log under one tag.
 */
public final class Log {
    public static final String TAG = "ChannelAPI";

    private Log() {
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
