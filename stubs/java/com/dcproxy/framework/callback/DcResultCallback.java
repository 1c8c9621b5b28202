package com.dcproxy.framework.callback;

import org.json.JSONObject;

/** Stand-in for the SDK's result callback: code 1 init, 3 login, 7 logout, 9-13 pay, 14 exit. */
public interface DcResultCallback {
    void onResult(int code, JSONObject data);
}
