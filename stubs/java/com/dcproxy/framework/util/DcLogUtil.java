package com.dcproxy.framework.util;

import android.util.Log;

/** Stand-in for the SDK's logger. */
public class DcLogUtil {
    public static void d(String msg) {
        Log.d("DcLogUtil", msg);
    }
}
