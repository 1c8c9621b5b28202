package com.dcproxy.framework.util;

import com.dcproxy.openapi.JyslSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Stand-in for the SDK's settings: reads assets/jysl_config.properties of the SDK's activity. */
public class PlatformConfig {
    private static final PlatformConfig sInstance = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return sInstance;
    }

    public String getData(String key, String defaultValue) {
        Properties properties = new Properties();
        try (InputStream in = JyslSDK.getInstance().getActivity().getAssets().open("jysl_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            return defaultValue;
        }
        return properties.getProperty(key, defaultValue);
    }
}
