/*
 * Drives each bridge method the way the game does, through AndroidClass.CallMethod, on a fresh
 * activity with a fixed device id and channel c9. Each result is checked in one of four places:
 * the returned string, the messages collected in UnityPlayer.sentMessages, Robolectric log lines
 * under the SDK's tags, or the forms the post thread delivers to the one shared Host.reports
 * receiver. That receiver is shared, so Host.form skips forms left over from earlier calls. Static
 * bridge state carries over between tests, so each test sets the ids it reads.
 */
package com.elledex.a8.sdk;

import static com.elledex.a8.sdk.Host.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Each bridge call as Unity makes it, through CallMethod. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * role_level is a JSON number and the two times are strings; only LevelUpdate copies
     * role_leveluptime into the report.
     */
    private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Ann\",\"role_level\":5,\"server_id\":\"s1\","
            + "\"server_name\":\"One\",\"role_createtime\":\"1700000000\",\"role_leveluptime\":\"1700000500\"}";
    private MainActivity activity;

    @Before
    public void start() {
        activity = Host.start();
        // The device id is set after the activity starts, yet it appears in MakeOrder, PostInfo
        // and DeviceGUID, so the bridge reads it at call time. LoginTest sets none and sees an
        // empty imei.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        call("SetChannelID", "c9");
    }

    @After
    public void closeChooser() {
        Host.closeChooser();
    }

    @Test
    public void logoutAsksGameToLogInAgain() {
        assertEquals("true", call("Logout", ""));
        // Host.start cleared sentMessages, so this list holds only what Logout sent: one relogin
        // message to GameMainLoop.OnPlatformMessage.
        assertEquals(Arrays.asList(Host.sent("relogin")), UnityPlayer.sentMessages);
    }

    @Test
    public void exitSdkLeavesTheExitToTheGame() {
        assertEquals("false", call("ExitSDK", ""));
        // ExitSDK returns false and leaves the decision to the game, which receives
        // tryexitMessage.
        assertEquals(Arrays.asList(Host.sent("tryexitMessage")), UnityPlayer.sentMessages);
    }

    @Test
    public void makeOrderCarriesIdsAndDevice() throws Exception {
        call("SetSdk", "s3");
        // The order comes back as the given JSON plus device 1, channelId, sdk and imei. Input
        // that is not JSON yields "{}".
        JSONObject order = new JSONObject(call("MakeOrder", "{\"id\":\"o1\"}"));
        assertEquals("o1", order.getString("id"));
        assertEquals(1, order.getInt("device"));
        assertEquals("c9", order.getString("channelId"));
        assertEquals("s3", order.getString("sdk"));
        assertEquals("860000000000001", order.getString("imei"));
        assertEquals("{}", call("MakeOrder", "no json"));
    }

    @Test
    public void buyReportsEachChargeAndPaysOncePerOrder() throws Exception {
        String buy = "{\"order\":\"A100\",\"item_id\":\"gem\",\"item_name\":\"Gems\",\"item_desc\":\"60 gems\","
                + "\"server_id\":\"s1\",\"server_name\":\"One\",\"role_id\":\"r1\",\"role_name\":\"Ann\","
                + "\"role_level\":5,\"viplevel\":\"2\",\"item_price\":6.5}";
        // The same order is bought twice: both calls return true and both post a Charge form, but
        // the pay lines below show the SDK is paid once.
        assertEquals("true", call("Buy", buy));
        assertEquals("true", call("Buy", buy));
        // Each Host.form call consumes one posted form, so these two lines prove that two Charge
        // forms arrived.
        assertEquals("Call Sdk Charge OrderA100", Host.form("Charge").get("Charge"));
        assertEquals("Call Sdk Charge OrderA100", Host.form("Charge").get("Charge"));
        // An order missing the item and role fields returns false and logs Pay Failed under the
        // Sdk Log tag.
        assertEquals("false", call("Buy", "{\"order\":\"A101\"}"));
        List<String> pays = Host.log("JyslSDK").stream().filter(line -> line.startsWith("pay ")).collect(java.util.stream.Collectors.toList());
        assertEquals(1, pays.size());
        // The order id fills both cpBill and extension, and item_price 6.5 becomes price.
        assertTrue(pays.get(0), pays.get(0).contains("cpBill=A100, productId=gem") && pays.get(0).contains("price=6.5, extension=A100"));
        assertTrue(Host.log("Sdk Log").contains("Pay Failed"));
    }

    @Test
    public void roleAndUpdateReportsReachTheSdk() {
        // The calls map to SDK log lines in this order: OpenCreateRolePage to arriveRole,
        // CreateRole to createRole, EnterServer to ClickEnterGameButton, EnterGame to enterGame,
        // LevelUpdate to roleUpLevel, UpdateStart to CheckUpdateStart, and UpdateComplete to
        // CheckUpdateFinish.
        for (String method : new String[] {"OpenCreateRolePage", "CreateRole", "EnterServer", "EnterGame", "LevelUpdate", "UpdateStart", "UpdateComplete"}) {
            assertEquals("true", call(method, ROLE));
        }
        String role = "roleId=r1, roleName=Ann, roleLevel=5, serverId=s1, serverName=One, roleCreateTime=1700000000, ";
        // ClickEnterGameButton and both update reports receive a role object with no fields set;
        // the role JSON is not copied into them.
        String empty = "DcRoleParam{roleId=null, roleName=null, roleLevel=0, serverId=null, serverName=null, roleCreateTime=null, roleLevelTime=null}";
        List<String> log = Host.log("JyslSDK");
        // Only the last seven lines are compared, so lifecycle lines logged earlier under the same
        // tag do not matter.
        assertEquals(Arrays.asList("arriveRole", "createRole DcRoleParam{" + role + "roleLevelTime=null}",
                "ClickEnterGameButton " + empty, "enterGame DcRoleParam{" + role + "roleLevelTime=null}",
                "roleUpLevel DcRoleParam{" + role + "roleLevelTime=1700000500}",
                "CheckUpdateStart " + empty, "CheckUpdateFinish " + empty), log.subList(log.size() - 7, log.size()));
    }

    @Test
    public void idsAreKeptAndRead() {
        assertEquals("true", call("SetSdk", "s4"));
        assertEquals("s4", call("GetSdk", ""));
        assertEquals("c9", SDKClass.ChannelID());
        // The partner id does not come from SetSdk or SetChannelID; LoginTest sees the same 8801
        // in its login JSON.
        assertEquals("8801", call("GetPartnerId", ""));
    }

    @Test
    public void postInfoSendsFixedFieldsThenKeyedEntries() throws Exception {
        assertEquals("true", call("PostInfo", "uid:42;nokey;:nameless;url:http://h:1/p"));
        Map<String, String> form = Host.form("uid");
        // os, channel and imei always come first, then the kept entries in the order given.
        assertEquals(Arrays.asList("os", "channel", "imei", "uid", "url"), Arrays.asList(form.keySet().toArray()));
        assertEquals(Arrays.asList("1", "c9", "860000000000001", "42", "http://h:1/p"), Arrays.asList(form.values().toArray()));

        int closed;
        // Binding port 0 and closing the socket yields a port that nothing listens on, so the next
        // post fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        call("SetPostURL", "http://127.0.0.1:" + closed + "/");
        call("PostInfo", "lost:1");
        // Waits up to 200 × 50 ms = 10 s for the post thread to log PostException.
        for (int wait = 0; wait < 200 && Host.log("PostException").isEmpty(); wait++) {
            Thread.sleep(50);
        }
        // After the failure, the post thread still delivers a later post to the working receiver.
        // Host.form passes over any form that lacks the later key.
        call("SetPostURL", Host.reports.url());
        call("PostInfo", "later:2");
        assertEquals("2", Host.form("later").get("later"));
    }

    @Test
    public void deviceFacts() {
        assertEquals("860000000000001", call("DeviceGUID", ""));
        assertEquals(android.os.Build.BRAND + ":" + android.os.Build.MODEL, call("GetDeviceModel", ""));
        assertEquals("1", call("Device", ""));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network reads as 1, and no active network reads as 2.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("1", call("GetNetWorkType", ""));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("2", call("GetNetWorkType", ""));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1610612736 bytes / 1048576 = 1536, so AvailMemory reports MiB.
        memory.availMem = 1610612736L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals("1536", call("AvailMemory", ""));

        // Both results are available blocks times the shadow's 4096-byte block: 10 × 4096 = 40960
        // for the data directory and 3 × 4096 = 12288 for external storage. The free-block count
        // of 20 is not used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 3);
        assertEquals("40960", call("GetDeviceFreeSpace", ""));
        assertEquals("12288", call("GetSDCardFreeSpace", ""));

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
        // Running the main looper delivers the broadcast to the battery receiver before GetBattery
        // reads the result: level 57 / scale 100 = 0.57.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.57", call("GetBattery", ""));
    }

    @Test
    public void appFacts() {
        assertEquals("com.elledex.a8.sdk", call("PackageName", ""));
        assertEquals("com.elledex.a8.sdk", call("GetPackageName", ""));
        assertEquals("1.0.3", call("GetAppVersion", ""));
        // DataPath is the app's external files directory with a trailing slash.
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + "/", call("DataPath", ""));
    }

    @Test
    public void assets() {
        // A missing asset yields an empty string. GetGameCfg returns its asset text unchanged,
        // trailing newline included.
        assertEquals("", call("GetFileFromAsset", "missing.txt"));
        assertEquals("channel=100\n", call("GetGameCfg", ""));
        assertEquals("true", call("InitAssetManager", ""));
    }

    @Test
    public void clipboardCopyThenPaste() {
        // Non-ASCII text survives the clipboard round trip.
        assertEquals("true", call("ClipBoardCopy", "gift code 你好"));
        assertEquals("gift code 你好", call("ClipBoardPaste", ""));
    }

    @Test
    public void openUrlTakesALinkOrUriPackageClass() {
        assertEquals("true", call("OpenURL", "https://example.com/news"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/news", link.getDataString());
        // A plain link starts ACTION_VIEW with NEW_TASK as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags());

        // With the form uri,package,class, the intent gets an explicit component built from the
        // last two parts.
        assertEquals("true", call("OpenURL", "market://details?id=x,com.market,com.market.Main"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=x", app.getDataString());
        assertEquals("com.market/.Main", app.getComponent().flattenToShortString());

        // With only two comma parts nothing is started, yet the call still returns true.
        assertEquals("true", call("OpenURL", "market://details,com.market"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setBrightness() {
        call("SetBrightness", "0.5");
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // A brightness of 0 is raised to 1/255. The value -1 passes through unchanged;
        // WindowManager treats -1 as "no override" and uses the system brightness.
        call("SetBrightness", "0");
        assertEquals(1 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
        call("SetBrightness", "-1");
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void otherNames() {
        assertEquals("true", call("ThirdPlatform", ""));
        assertEquals("false", call("GetGameIsTiShen", ""));
        assertEquals("true", call("ExendedFunction", "{\"param1\":\"a\",\"param2\":\"b\"}"));
        // An unknown method name returns false rather than throwing.
        assertEquals("false", call("NoSuchMethod", "x"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Builds a second activity of its own so the test can drive every callback, and the log
        // checks below need each one to appear.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.saveInstanceState(new Bundle()).pause().stop().restart().start().resume()
                .newIntent(new Intent("again")).configurationChange(landscape);
        // The log line carries the request code, the result code and the null data.
        shadowOf(controller.get()).callOnActivityResult(5, 0, null);
        controller.pause().stop().destroy();

        List<String> log = Host.log("JyslSDK");
        for (String callback : new String[] {"onCreate", "onStart", "onResume", "onSaveInstanceState", "onPause", "onStop",
                "onRestart", "onNewIntent", "onConfigurationChanged", "onActivityResult 5 0 null", "onDestroy"}) {
            assertTrue(callback, log.stream().anyMatch(line -> line.startsWith(callback)));
        }
        // After destroy, a further battery broadcast must leave GetBattery as it was.
        String battery = call("GetBattery", "");
        controller.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(battery, call("GetBattery", ""));
    }
}
