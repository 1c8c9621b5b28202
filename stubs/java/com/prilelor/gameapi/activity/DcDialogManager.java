package com.prilelor.gameapi.activity;

import android.content.Context;
import android.util.Log;

/** Stand-in for the SDK's other screens (not rebuilt): logs which screen was asked for. */
public class DcDialogManager {
    public static void show(Context context, int screen) {
        Log.d("DcDialogManager", "show " + screen);
    }
}
