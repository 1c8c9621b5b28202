/*
 * Runs the game's Android activity. Each lifecycle callback first lets Unity's activity do its own
 * work, then passes the same activity and arguments to the matching static SDKClass method. Only
 * onDestroy reverses that order, cleaning up before calling super. A battery receiver held in
 * AndroidClass is registered in onCreate and unregistered in onDestroy, so it lives exactly as
 * long as the activity.
 */
package com.elledex.a8.sdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Launcher activity: Unity's activity, with the SDK and the battery receiver joined in, and each
 * lifecycle callback forwarded to SDKClass.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logo is requested before SDK init, and both run after Unity's own onCreate has built
        // the activity.
        SDKClass.ShowLogo(this);
        SDKClass.Init(this, savedInstanceState);
        // ACTION_BATTERY_CHANGED is sticky, so Android hands this receiver the latest battery
        // state as soon as it registers, not only at the next change.
        registerReceiver(AndroidClass.mBatInfoReveiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKClass.Start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKClass.Resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKClass.Pause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKClass.Stop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKClass.Restart(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops battery updates from reaching an activity that is being torn
        // down. unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having run.
        unregisterReceiver(AndroidClass.mBatInfoReveiver);
        SDKClass.Destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKClass.SaveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKClass.NewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKClass.ActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKClass.ConfigurationChanged(this, newConfig);
    }
}
