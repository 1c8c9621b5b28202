package com.prilelor.gameapi.model;

import com.dcproxy.openapi.JyslSDK;
import com.prilelor.gameapi.activity.DcFirstLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the SDK's account server (not rebuilt): a quick register makes a guest userid and
 * token, reports them as a login (code 3) and closes the chooser.
 */
public class DcRegisterModel {
    public static void goQuickRegister(String type) {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", "guest" + type + "_" + UUID.randomUUID().toString().substring(0, 8));
            data.put("token", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JyslSDK.getInstance().onResult(3, data);
        DcFirstLoginActivity.DestoryInstance();
    }
}
