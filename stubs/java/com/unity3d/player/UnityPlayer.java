package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's player (the engine is not here): holds the current activity and keeps each
 * message sent to the game, as "GameObject.Method: message", so a host or a test can read it.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> sentMessages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Unity delivers this message to the method on the named GameObject; this stub delivers
        // nothing and only records the text.
        sentMessages.add(gameObject + "." + methodName + ": " + message);
    }
}
