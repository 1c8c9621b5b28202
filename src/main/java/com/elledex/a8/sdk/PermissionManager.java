/*
 * Sends the player to this app's details page in system settings. The URI built from the package
 * name reads package:com.elledex.a8.sdk, which StartTest checks. The activity given at
 * construction starts it, and NEW_TASK lets the settings screen open in its own task.
 */
package com.elledex.a8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the player grants its permissions.
 */
public class PermissionManager {
    private final Activity mActivity;

    public PermissionManager(Activity activity) {
        mActivity = activity;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
