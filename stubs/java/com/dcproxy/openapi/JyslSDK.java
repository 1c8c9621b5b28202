package com.dcproxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.DcResultCallback;
import com.dcproxy.framework.callback.IShowLogoCallBack;
import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.gameapi.activity.DcFirstLoginActivity;

import org.json.JSONObject;

/**
 * Stand-in for the channel's sign-in and payment SDK (not rebuilt): every call is logged with its
 * argument under the tag JyslSDK. init reports 1, login shows the first-login chooser, logout
 * reports 7 and pay answers unpaid (11).
 */
public class JyslSDK {
    private static final JyslSDK sInstance = new JyslSDK();
    private DcResultCallback mCallback;
    private Activity mActivity;

    public static JyslSDK getInstance() {
        return sInstance;
    }

    private static void log(String name, Object arg) {
        Log.d("JyslSDK", arg == null ? name : name + " " + arg);
    }

    /** Hands a result to the game's callback, as the SDK's screens do. */
    public void onResult(int code, JSONObject data) {
        log("onResult", code + " " + data);
        mCallback.onResult(code, data);
    }

    public void setResultCallback(DcResultCallback callback) {
        log("setResultCallback", null);
        mCallback = callback;
    }

    public void init(Activity activity) {
        log("init", activity);
        mActivity = activity;
        onResult(1, new JSONObject());
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void login() {
        log("login", null);
        DcFirstLoginActivity.getInstance(mActivity).show();
    }

    public void logout() {
        log("logout", null);
        onResult(7, new JSONObject());
    }

    public void pay(DcPayParam payParam) {
        log("pay", payParam);
        onResult(11, new JSONObject());
    }

    public String getSdkPartnerid() {
        return PlatformConfig.getInstance().getData("JYSL_PARTNERID", "");
    }

    public void showLogo(Activity activity, String picture, int millis, final IShowLogoCallBack callBack) {
        log("showLogo", picture + " " + millis);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.onFinished("finished", 0);
            }
        }, millis);
    }

    public void setIsCpExitGame(boolean isCpExitGame) {
        log("setIsCpExitGame", isCpExitGame);
    }

    /** No exit dialog of the SDK's own: the game handles the exit. */
    public boolean onBackPressed() {
        log("onBackPressed", null);
        return false;
    }

    public void arriveRole() {
        log("arriveRole", null);
    }

    public void createRole(DcRoleParam roleParam) {
        log("createRole", roleParam);
    }

    public void enterGame(DcRoleParam roleParam) {
        log("enterGame", roleParam);
    }

    public void roleUpLevel(DcRoleParam roleParam) {
        log("roleUpLevel", roleParam);
    }

    public void ClickEnterGameButton(DcRoleParam roleParam) {
        log("ClickEnterGameButton", roleParam);
    }

    public void CheckUpdateStart(DcRoleParam roleParam) {
        log("CheckUpdateStart", roleParam);
    }

    public void CheckUpdateFinish(DcRoleParam roleParam) {
        log("CheckUpdateFinish", roleParam);
    }

    public void onCreate(Bundle savedInstanceState) {
        log("onCreate", savedInstanceState);
    }

    public void onStart() {
        log("onStart", null);
    }

    public void onResume() {
        log("onResume", null);
    }

    public void onPause() {
        log("onPause", null);
    }

    public void onStop() {
        log("onStop", null);
    }

    public void onRestart() {
        log("onRestart", null);
    }

    public void onDestroy() {
        log("onDestroy", null);
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState", outState);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode + " " + resultCode + " " + data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged", newConfig);
    }
}
