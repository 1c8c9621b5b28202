/*
 * Connects a Unity game to Android. The game calls CallMethod with a method name and a string
 * parameter, and it gets a string back. Many names are forwarded to static methods of SDKClass.
 * The others read device state (storage, memory, network, clipboard, battery, app version) or act
 * on UnityPlayer.currentActivity, which must be set before those calls. The battery level is kept
 * in two static fields written by the mBatInfoReveiver receiver. PostInfo starts one shared
 * AndroidPostThread on its first call and gives that thread each later request.
 */
package com.elledex.a8.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Every shown member is static, so callers use this class as a set of static helpers even though
 * it extends Activity.
 */
public class AndroidClass extends Activity {
    /**
     * These hold the last battery level and scale from ACTION_BATTERY_CHANGED. They start at 0 and
     * 100, so GetBattery reports "0.0" until the first broadcast arrives.
     */
    private static int curBattery = 0;
    private static int maxBattery = 100;

    /**
     * This is implemented in native code. InitAssetManager passes it the activity's AssetManager
     * so native code can reach the packaged assets.
     */
    public static synchronized native void SetAssetManager(AssetManager assetManager);

    static {
        // This runs once when the class initializes, before any static method here can be called.
        System.loadLibrary("lzma");
    }

    /**
     * Logs the message and pushes it back into the game by invoking OnPlatformMessage on the Unity
     * object named GameMainLoop.
     */
    public static void OnMessage(String strMessage) {
        Log.d("OnMessage", strMessage);
        UnityPlayer.UnitySendMessage("GameMainLoop", "OnPlatformMessage", strMessage);
    }

    /**
     * The match on methodName is exact and case-sensitive. A null methodName throws
     * NullPointerException in the string switch.
     */
    public static String CallMethod(String methodName, String param) {
        // An unmatched name returns this initial "false".
        String _result = "false";
        switch (methodName) {
            case "Logout":
                _result = Logout();
                break;
            case "SetSdk":
                _result = SetSdk(param);
                break;
            case "PackageName":
                _result = PackageName(param);
                break;
            case "GotoPermissionManager":
                _result = GotoPermissionManager();
                break;
            case "ThirdPlatform":
                _result = ThirdPlatform();
                break;
            case "GetPartnerId":
                _result = GetPartnerId();
                break;
            case "GetBattery":
                _result = GetBattery();
                break;
            case "DeviceGUID":
                _result = DeviceGUID();
                break;
            case "GetGameCfg":
                _result = GetGameCfg();
                break;
            case "ClipBoardCopy":
                _result = ClipBoardCopy(param);
                break;
            case "SetChannelID":
                _result = SetChannelID(param);
                break;
            case "MakeOrder":
                _result = MakeOrder(param);
                break;
            case "CreateRole":
                _result = CreateRole(param);
                break;
            case "LevelUpdate":
                _result = LevelUpdate(param);
                break;
            case "GetPackageName":
                _result = GetPackageName();
                break;
            case "UpdateComplete":
                _result = UpdateComplete(param);
                break;
            case "ClipBoardPaste":
                _result = ClipBoardPaste(param);
                break;
            case "GetDeviceFreeSpace":
                _result = GetDeviceFreeSpace();
                break;
            case "Buy":
                _result = Buy(param);
                break;
            case "Init":
                _result = Init(param);
                break;
            case "Login":
                _result = Login();
                break;
            case "AvailMemory":
                _result = AvailMemory(param);
                break;
            case "SetPostURL":
                _result = SetPostURL(param);
                break;
            case "ExitSDK":
                _result = ExitSDK();
                break;
            case "OpenURL":
                _result = OpenURL(param);
                break;
            case "GetSDCardFreeSpace":
                _result = GetSDCardFreeSpace();
                break;
            case "GetGameIsTiShen":
                _result = GetGameIsTiShen();
                break;
            case "GetNetWorkType":
                _result = GetNetWorkType();
                break;
            case "PostInfo":
                _result = PostInfo(param);
                break;
            case "UpdateStart":
                _result = UpdateStart(param);
                break;
            case "GetDeviceModel":
                _result = GetDeviceModel();
                break;
            case "ExitAndRestart":
                _result = ExitAndRestart(param);
                break;
            case "EnterGame":
                _result = EnterGame(param);
                break;
            case "ExendedFunction":
                _result = ExendedFunction(param);
                break;
            case "InitAssetManager":
                _result = InitAssetManager();
                break;
            case "EnterServer":
                _result = EnterServer(param);
                break;
            case "GetFileFromAsset":
                _result = GetFileFromAsset(param);
                break;
            case "InitComplete":
                _result = InitComplete(param);
                break;
            case "DataPath":
                _result = DataPath();
                break;
            case "SetBrightness":
                _result = SetBrightness(param);
                break;
            case "GetAppVersion":
                _result = GetAppVersion();
                break;
            case "OpenCreateRolePage":
                _result = OpenCreateRolePage(param);
                break;
            case "Device":
                _result = Device();
                break;
            case "GetSdk":
                _result = GetSdk();
                break;
            default:
                break;
        }
        return _result;
    }

    /**
     * Prefers the app-specific external files directory and falls back to the internal files
     * directory when getExternalFilesDir returns null. It returns "" when no activity is current.
     * A trailing '/' is added so the game can append file names directly: a path ending in "files"
     * becomes one ending in "files/".
     */
    public static String DataPath() {
        Log.d("Unity", "Get DataPath====");
        String sPath = "";
        if (UnityPlayer.currentActivity != null) {
            if (UnityPlayer.currentActivity.getExternalFilesDir(null) != null) {
                sPath = UnityPlayer.currentActivity.getExternalFilesDir(null).getAbsolutePath();
            } else {
                sPath = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
            }
            if (!sPath.endsWith("/") && !sPath.endsWith("\\")) {
                sPath = sPath + "/";
            }
        }
        return sPath;
    }

    /**
     * Only records the URL in a static SDKClass field and sends nothing.
     */
    public static String SetPostURL(String url) {
        Log.d("Unity", "SetPostURL====" + url);
        SDKClass.m_strPostURL = url;
        return "true";
    }

    /**
     * This is the worker that PostInfo creates and starts on its first call and reuses afterwards.
     */
    static AndroidPostThread thread = null;

    /**
     * Builds one request's pairs and hands them to the worker, then returns "true" without waiting
     * for any result. The fixed fields os=1, channel and imei always come first, followed by the
     * parsed entries.
     */
    public static String PostInfo(String info) {
        Log.d("Unity", "Send Post: " + info);
        if (thread == null) {
            thread = new AndroidPostThread();
            thread.start();
        }
        ArrayList<BasicNameValuePair> m_pairs = new ArrayList<>();
        thread.AddString(m_pairs, "os", "1");
        thread.AddString(m_pairs, "channel", SDKClass.ChannelID());
        thread.AddString(m_pairs, "imei", DeviceGUID());
        // each entry is "key:value", entries separated by ';'
        for (String entry : info.split(";")) {
            int nIndex = entry.indexOf(":");
            if (nIndex > 0) {
                thread.AddString(m_pairs, entry.substring(0, nIndex), entry.substring(nIndex + 1));
            }
        }
        thread.AddPostInfo(m_pairs);
        return "true";
    }

    /**
     * Ignores its argument and returns the package name of the activity's base context.
     */
    public static String PackageName(String package_name) {
        return UnityPlayer.currentActivity.getBaseContext().getPackageName();
    }

    public static String InitAssetManager() {
        SetAssetManager(UnityPlayer.currentActivity.getAssets());
        return "true";
    }

    public static String Init(String param) {
        return SDKClass.InitFromGame();
    }

    public static String InitComplete(String param) {
        return SDKClass.InitComplete();
    }

    public static String Login() {
        return SDKClass.Login();
    }

    public static String Logout() {
        return SDKClass.Logout();
    }

    public static String MakeOrder(String serial) {
        return SDKClass.MakeOrder(serial);
    }

    public static String Buy(String name) {
        return SDKClass.Buy(name);
    }

    public static String ExitSDK() {
        return SDKClass.ExitSDK();
    }

    /**
     * Available system memory in whole megabytes, truncated by the integer division: 1,610,612,736
     * bytes gives "1536".
     */
    public static String AvailMemory(String param) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return String.valueOf(memoryInfo.availMem / 1024 / 1024);
    }

    public static String OpenURL(String url) {
        // "http" also matches "https". These links open in a new task.
        if (url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(intent);
        } else {
            // "uri,package,class"
            String[] sub = url.split(",");
            // Any other field count, such as a bare scheme with no package and class, is ignored,
            // and the method still returns "true".
            if (sub.length == 3) {
                Uri uri = Uri.parse(sub[0]);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(sub[1], sub[2]);
                UnityPlayer.currentActivity.startActivity(intent);
            }
        }
        return "true";
    }

    /**
     * Reads the telephony device ID. A null result is turned into "", so PostInfo sends an empty
     * imei rather than null.
     */
    public static String DeviceGUID() {
        String strIMEI = ((TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (strIMEI == null || strIMEI.length() == 0) {
            strIMEI = "";
        }
        return strIMEI;
    }

    /**
     * Ignores appName. It schedules the app's own launch intent 100 ms ahead with AlarmManager and
     * then ends the process. The alarm must be set before System.exit, because nothing after exit
     * runs, so the return below is not reached.
     */
    public static String ExitAndRestart(String appName) {
        Intent intent = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getBaseContext().getPackageName());
        // FLAG_CANCEL_CURRENT replaces any earlier restart intent.
        PendingIntent restartIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        System.exit(0);
        return "true";
    }

    public static String UpdateStart(String param) {
        return SDKClass.UpdateStart();
    }

    public static String UpdateComplete(String param) {
        return SDKClass.UpdateComplete();
    }

    public static String OpenCreateRolePage(String name) {
        return SDKClass.OpenCreateRolePage(name);
    }

    public static String CreateRole(String name) {
        return SDKClass.CreateRole(name);
    }

    public static String EnterServer(String param) {
        return SDKClass.EnterServer();
    }

    public static String EnterGame(String name) {
        return SDKClass.EnterGame(name);
    }

    public static String LevelUpdate(String level) {
        return SDKClass.LevelUpdate(level);
    }

    public static String SetChannelID(String id) {
        Log.d("Unity", "SetChannelID: " + id);
        return SDKClass.SetChannelID(id);
    }

    public static String SetSdk(String sdkName) {
        return SDKClass.SetSdk(sdkName);
    }

    public static String GetSdk() {
        return SDKClass.GetSdk();
    }

    public static String ThirdPlatform() {
        return SDKClass.ThirdPlatform();
    }

    /**
     * Level divided by scale as a float: level 45 with scale 100 gives "0.45".
     */
    public static String GetBattery() {
        float power = (float) curBattery / maxBattery;
        return String.valueOf(power);
    }

    /**
     * The text is parsed on the caller's thread, so a non-numeric value throws
     * NumberFormatException here. The window change itself is posted to the UI thread.
     */
    public static String SetBrightness(String valueText) {
        final float value = Float.parseFloat(valueText);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = UnityPlayer.currentActivity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Passing exactly BRIGHTNESS_OVERRIDE_NONE (-1) removes the override, so the
                // system brightness setting applies again.
                if (value == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                } else {
                    // Zero and other non-positive values are raised to a small positive floor
                    // rather than set to 0. Values above 1 pass through unchanged.
                    lp.screenBrightness = value <= 0.0f ? 0.003921569f : value;
                }
                window.setAttributes(lp);
            }
        });
        return "true";
    }

    /**
     * Reads line by line and joins the lines with "\n". Every line, including the last, ends in a
     * newline, and "\r\n" endings become "\n". After a read error it returns whatever was read so
     * far. It closes the stream itself.
     */
    static String InputStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" when the asset cannot be opened. Read errors are handled inside
     * InputStreamToString, which returns the partial text.
     */
    public static String GetFileFromAsset(String filename) {
        String content = "";
        try {
            InputStream is = UnityPlayer.currentActivity.getAssets().open(filename);
            content = InputStreamToString(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Reads the packaged asset named game_cfg and returns "" if it is missing.
     */
    public static String GetGameCfg() {
        Log.d("Unity", "GetGameCfg======================");
        return GetFileFromAsset("game_cfg");
    }

    /**
     * Free bytes on the data partition, computed as block size times available blocks. The long
     * getters are used from API 18 on. Below API 18 the int getters are widened to long before
     * multiplying, so 4096-byte blocks with 1,000,000 free blocks gives 4096000000 without int
     * overflow.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String GetDeviceFreeSpace() {
        long blockSize;
        long availableBlocks;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        long freeSpace = blockSize * availableBlocks;
        return String.valueOf(freeSpace);
    }

    /**
     * Same computation as GetDeviceFreeSpace, for the primary external storage directory.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String GetSDCardFreeSpace() {
        long blockSize;
        long availableBlocks;
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        long freeSpace = blockSize * availableBlocks;
        return String.valueOf(freeSpace);
    }

    public static String GetNetWorkType() {
        String netType = "2";
        NetworkInfo networkinfo = ((ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            // Wi-Fi gives "1". Every other type, and no connection at all, gives "2".
            netType = networkinfo.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
        }
        return netType;
    }

    /**
     * Brand and model joined by a colon: brand "X" with model "Y" gives "X:Y".
     */
    public static String GetDeviceModel() {
        return String.format("%s:%s", Build.BRAND, Build.MODEL);
    }

    /**
     * Returns a fixed "1" without reading device state.
     */
    public static String Device() {
        return "1";
    }

    /**
     * Built once when the class initializes, from whichever activity is current at that moment.
     * GotoPermissionManager reuses this same object on every call.
     */
    private static PermissionManager _permissionManager = new PermissionManager(UnityPlayer.currentActivity);

    public static String GotoPermissionManager() {
        _permissionManager.jumpPermissionPage();
        return "true";
    }

    public static String GetPartnerId() {
        return SDKClass.GetPartnerId();
    }

    public static String GetPackageName() {
        return UnityPlayer.currentActivity.getPackageName();
    }

    /**
     * Returns a fixed "false" without reading any state.
     */
    public static String GetGameIsTiShen() {
        return "false";
    }

    public static String ExendedFunction(String strParam) {
        return SDKClass.ExendedFunction(strParam);
    }

    /**
     * Replaces the primary clip with plain text that has no label.
     */
    public static String ClipBoardCopy(String text) {
        ((ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        return "true";
    }

    /**
     * Reads the first clip item only. It returns "" when the clipboard is empty or that item has
     * no text, as with a clip that holds only a URI.
     */
    public static String ClipBoardPaste(String param) {
        ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        String _content = "";
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            if (text != null) {
                _content = text.toString();
            }
        }
        return _content;
    }

    /**
     * The "1.0.0" default is kept only when the package lookup throws NameNotFoundException.
     */
    public static String GetAppVersion() {
        String version = "1.0.0";
        try {
            PackageInfo pg = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(GetPackageName(), 0);
            version = pg.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Updates the battery fields on each ACTION_BATTERY_CHANGED broadcast and ignores every other
     * action. A missing extra defaults to level 0 or scale 100.
     */
    public static BroadcastReceiver mBatInfoReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                AndroidClass.curBattery = intent.getIntExtra("level", 0);
                AndroidClass.maxBattery = intent.getIntExtra("scale", 100);
            }
        }
    };
}
