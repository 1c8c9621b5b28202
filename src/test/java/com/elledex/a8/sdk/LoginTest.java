/*
 * Covers login through the first-login chooser and the bridge's handling of the resulting guest
 * login. The tests run in name order because static state carries over: a_ makes the one login the
 * process caches, and later tests expect the chooser to show once the activity starts. Every test
 * ends by destroying the chooser so the next one starts clean. Nothing here sets a device id, so
 * the login's imei is empty.
 */
package com.elledex.a8.sdk;

import static com.elledex.a8.sdk.Host.call;
import static com.elledex.a8.sdk.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelor.gameapi.activity.DcFirstLoginActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Login and the first-login chooser. Ordered: the process caches only its first login, which the first test makes. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    @After
    public void closeChooser() {
        Host.closeChooser();
    }

    private static JSONObject lastLogin() throws Exception {
        // The newest game message must be the login request; the JSON after its request|login|
        // prefix is parsed.
        String message = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertTrue(message, message.startsWith(Host.sent("request|login|")));
        return new JSONObject(message.substring(Host.sent("request|login|").length()));
    }

    @Test
    public void a_quickLoginReachesGameAndIsResentOnce() throws Exception {
        MainActivity activity = Host.start();
        call("SetSdk", "200");
        // Login returns true and shows the chooser dialog rather than logging in directly.
        assertEquals("true", call("Login", ""));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof DcFirstLoginActivity && chooser.isShowing());

        // Quick login closes the chooser and sends the game a guest login carrying the sdk value
        // set just before.
        Host.tapQuickLogin(chooser);
        assertFalse(chooser.isShowing());
        JSONObject login = lastLogin();
        assertTrue(login.getString("uid").startsWith("guest1_"));
        assertFalse(login.getString("sess").isEmpty());
        assertEquals("200", login.getString("sdk"));
        assertEquals("8801", login.getString("partnerid"));
        assertEquals("com.elledex.a8.sdk", login.getString("packagename"));
        assertEquals(1, login.getInt("device"));
        assertEquals("", login.getString("imei"));

        // The second Login skips the chooser and resends the cached uid, but with the current sdk
        // 300, so sdk is read when the message is sent.
        call("SetSdk", "300");
        call("Login", "");
        JSONObject resent = lastLogin();
        assertEquals(login.getString("uid"), resent.getString("uid"));
        assertEquals("300", resent.getString("sdk"));
        assertEquals(2, UnityPlayer.sentMessages.size());

        // The third Login sends nothing new and shows the chooser again: the cached login is
        // resent only once.
        call("Login", "");
        assertEquals(2, UnityPlayer.sentMessages.size());
        assertTrue(DcFirstLoginActivity.getInstance(null).isShowing());
    }

    @Test
    public void b_loginBeforeInitIsReplayedByInit() {
        // With init marked incomplete, Login is held back. getInstance(null) creates nothing, so
        // the null shows no chooser exists.
        SDKClass.m_InitComplete = false;
        assertEquals("true", call("Login", ""));
        assertNull(DcFirstLoginActivity.getInstance(null));

        Host.start();
        // InitComplete replays the held-back Login, which shows the chooser.
        assertEquals("true", call("InitComplete", ""));
        assertTrue(DcFirstLoginActivity.getInstance(null).isShowing());
    }

    @Test
    public void c_chooserShowsItsScreenAndKeepsTheBackKey() {
        Host.start();
        DcFirstLoginActivity chooser = DcFirstLoginActivity.getInstance(null);
        assertTrue(chooser.isShowing());
        assertEquals("用户登录", ((TextView) view(chooser, "tv_title")).getText().toString());
        assertEquals("v 5.2.0", ((TextView) view(chooser, "prilelor_tv_sdkver")).getText().toString());
        // The logo is visible with a drawable because PrileLorConfig.is_Logo is 1.
        assertEquals(View.INVISIBLE, view(chooser, "iv_callback").getVisibility());
        ImageView logo = (ImageView) view(chooser, "iv_logo");
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getDrawable());

        // A full press of the back key leaves the chooser showing.
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(chooser.isShowing());
    }

    @Test
    public void d_chooserButtonsOpenTheirScreens() throws Exception {
        MainActivity activity = Host.start();
        DcFirstLoginActivity chooser = DcFirstLoginActivity.getInstance(null);
        view(chooser, "prilelor_login_phonecode_ll").performClick();
        view(chooser, "prilelor_login_account_ll").performClick();
        view(chooser, "iv_question").performClick();
        view(chooser, "prilelor_go_account_reg_btn").performClick();
        // Each button logs show N under DcDialogManager: phone code 8, account 9, question 7,
        // register 2.
        assertEquals(java.util.Arrays.asList("show 8", "show 9", "show 7", "show 2"), Host.log("DcDialogManager"));

        // Offline, quick login warns and the guest login still goes on.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the tap shows an alert yet still logs in as a guest and closes
        // the chooser.
        Host.tapQuickLogin(chooser);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(lastLogin().getString("uid").startsWith("guest1_"));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void e_oneSharedChooser() {
        MainActivity activity = Host.start();
        DcFirstLoginActivity chooser = DcFirstLoginActivity.getInstance(activity);
        // getInstance(null) returns the existing chooser without creating one.
        assertSame(chooser, DcFirstLoginActivity.getInstance(null));
        // DismissInstance hides the chooser but keeps it; DestoryInstance drops it, so
        // getInstance(null) then gives null.
        DcFirstLoginActivity.DismissInstance();
        assertFalse(chooser.isShowing());
        assertSame(chooser, DcFirstLoginActivity.getInstance(activity));
        DcFirstLoginActivity.DestoryInstance();
        assertNull(DcFirstLoginActivity.getInstance(null));
    }
}
