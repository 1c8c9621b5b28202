package com.prilelor.gameapi;

/** Stand-in for the SDK's settings store: only the first-login flag. */
public class DcConfigManager {
    private static boolean sFirstLogin;

    public static void setFirstLogin(boolean firstLogin) {
        sFirstLogin = firstLogin;
    }
}
