/*
 * Replays a file of bridge calls against a started MainActivity and prints what each returns and
 * sends. Each line is split at its first bar only, so a parameter may itself contain bars, and a
 * line with no bar calls with an empty parameter. Messages are printed and cleared after every
 * call, so each group belongs to the call above it. If unity.calls is not set, System.getProperty
 * returns null and Paths.get throws NullPointerException.
 */
package com.elledex.a8.sdk;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Example that plays Unity's part (not a test): starts MainActivity, calls CallMethod for each line
 * "Method|param" of the file named by -Dunity.calls, and prints each result and each message that
 * reached the game. Run: mvn -B test -Dtest=UnityHost -Dunity.calls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
            // Blank lines are skipped rather than calling a method with an empty name.
            if (line.isEmpty()) {
                continue;
            }
            int bar = line.indexOf('|');
            String method = bar < 0 ? line : line.substring(0, bar);
            String param = bar < 0 ? "" : line.substring(bar + 1);
            System.out.println(method + " -> " + AndroidClass.CallMethod(method, param));
            for (String message : UnityPlayer.sentMessages) {
                System.out.println("  game got " + message);
            }
            UnityPlayer.sentMessages.clear();
        }
        // The post thread sends queued reports within a few hundred milliseconds.
        Thread.sleep(2000);
    }
}
