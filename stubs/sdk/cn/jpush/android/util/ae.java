package cn.jpush.android.util;

import android.util.Log;

/**
 * Stand-in for the JPush SDK's logger, which cannot be had here: each call logs one fixed line.
 */
public final class ae {

    private static final String TAG = "JPush";

    private ae() {
    }

    /** Logs a fixed debug line. */
    public static void b() {
        Log.d(TAG, "debug");
    }

    /** Logs a fixed info line. */
    public static void c() {
        Log.i(TAG, "info");
    }

    /** Logs a fixed warning line. */
    public static void d() {
        Log.w(TAG, "warning");
    }
}
