/*
 * Application subclass whose onCreate only runs JyslApplication's.
 */
package com.elledex.a8.sdk;

import com.dcproxy.openapi.JyslApplication;

public class YunWaApplication extends JyslApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
