/*
 * Thin static wrappers over android.util.Log that fix the tag, so all SDK output filters under one
 * name. k writes at info level with a "k: " prefix.
 */
package com.dalnezo.gp.SdkTool;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag. k marks the SDK's own trace lines.
 */
public class LogTools {
    private static final String TAG = "DalnezoSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void k(String msg) {
        Log.i(TAG, "k: " + msg);
    }
}
