package com.dcproxy.openapi;

import android.app.Application;

/**
 * Stand-in for the SDK's Application class: the SDK's own setup is not rebuilt.
 */
public class JyslApplication extends Application {
}
