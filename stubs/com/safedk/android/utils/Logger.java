package com.safedk.android.utils;

import android.util.Log;

/** Plain stand-in for SafeDK's Logger: logs through android.util.Log. */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
