package com.valvarel.common;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log that gates each call on a fixed level. At level 5, both error
 * (which needs 1) and warn (which needs 2) are written.
 */
public class AppLog {
    private static int level = 5;

    public static void error(String tag, String msg) {
        if (level >= 1)
            Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level >= 2)
            Log.w(tag, msg);
    }
}
