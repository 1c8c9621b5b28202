/*
 * Gives the tests one way to start MainActivity, call the bridge and read its effects. reports is
 * a single local HTTP receiver for the whole JVM, and start points the bridge's post URL at it.
 * Tests then read posted forms through form, log lines through log and game messages through sent.
 * quickTaps is static, so each quick-login tap advances the clock further than the one before.
 */
package com.elledex.a8.sdk;

import com.prilelor.gameapi.activity.DcFirstLoginActivity;
import com.unity3d.player.UnityPlayer;

import android.app.Dialog;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import report.ReportReceiver;

/** Starts the app as the device does and plays Unity's part, for the tests. */
final class Host {
    /** One receiver for the whole test JVM, as there is one post thread. */
    static final ReportReceiver reports = startReports();

    private static ReportReceiver startReports() {
        try {
            // Port 0 lets the system choose a free port. A static initializer cannot throw a
            // checked exception, hence the unchecked wrapper.
            return ReportReceiver.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static MainActivity start() {
        // setup runs create, start and resume, so every MainActivity callback up to onResume has
        // reached SDKClass.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        call("SetPostURL", reports.url());
        // Clearing after start means a test sees only the messages its own calls produce.
        UnityPlayer.sentMessages.clear();
        return activity;
    }

    /** Closes the chooser within the test that showed it: a later test cannot. */
    static void closeChooser() {
        DcFirstLoginActivity.DestoryInstance();
    }

    static String call(String method, String param) {
        return AndroidClass.CallMethod(method, param);
    }

    /** A view of the chooser, looked up by name as the chooser does. */
    static View view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", "com.elledex.a8.sdk"));
    }

    /** Taps quick login more than a second after the last tap, which the SDK would ignore. */
    static void tapQuickLogin(Dialog chooser) {
        // The first tap advances one minute, the second two, and so on, so each tap lands far
        // outside the one-second window.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++quickTaps));
        view(chooser, "prilelor_login_quick_ll").performClick();
    }

    private static int quickTaps;

    /** A message as the game receives it. */
    static String sent(String message) {
        return "GameMainLoop.OnPlatformMessage: " + message;
    }

    static List<String> log(String tag) {
        // Keeps only the message text of each entry logged under the tag, in logged order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The next posted form that holds key; earlier forms are passed over. */
    static Map<String, String> form(String key) throws InterruptedException {
        Map<String, String> form;
        do {
            // Each poll waits up to 30 s. A timeout returns null and ends the loop, and forms
            // without the key are dropped for good.
            form = reports.forms.poll(30, TimeUnit.SECONDS);
        } while (form != null && !form.containsKey(key));
        return form;
    }
}
