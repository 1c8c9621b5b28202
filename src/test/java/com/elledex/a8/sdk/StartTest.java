/*
 * Checks what starting the activity alone does: the SDK's init result, code 1 with empty data,
 * reaches the log. After that, Init and InitComplete both answer true, and GotoPermissionManager
 * opens this app's details page in system settings, addressed by a package: URI.
 */
package com.elledex.a8.sdk;

import static com.elledex.a8.sdk.Host.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeChooser() {
        Host.closeChooser();
    }

    @Test
    public void startJoinsSdkAndBridge() {
        MainActivity activity = Host.start();
        assertTrue(Host.log("JyslSDK").contains("onResult 1 {}"));
        assertEquals("true", call("Init", ""));
        assertEquals("true", call("InitComplete", ""));

        assertEquals("true", call("GotoPermissionManager", ""));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.elledex.a8.sdk", settings.getDataString());
    }
}
