package com.dcproxy.framework;

/** Stand-in for the SDK's build settings: 1 shows the SDK's logo on the first-login chooser. */
public class PrileLorConfig {
    public static int is_Logo = 1;
}
