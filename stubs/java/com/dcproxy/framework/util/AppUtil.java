package com.dcproxy.framework.util;

import android.os.SystemClock;

/** Stand-in for the SDK's tap guard: a tap within 1 s of the last accepted one is refused. */
public class AppUtil {
    private static long sLastClick;
    private static boolean sClicked;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sClicked && now - sLastClick < 1000) {
            return false;
        }
        sClicked = true;
        sLastClick = now;
        return true;
    }
}
