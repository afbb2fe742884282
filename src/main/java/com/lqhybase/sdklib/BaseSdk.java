/*
 * Base class for a channel's SDK, tied to one activity. The constructor reads DEV_* settings from
 * an asset file once. GetPropertieStr answers a fixed set of device and app keys from the Android
 * platform, and looks up every other key in those settings. Subclasses implement the SDK actions
 * and lifecycle hooks declared below.
 */
package com.lqhybase.sdklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** What a channel's SDK does for the activity; DEV_* properties come from the app's assets. */
public abstract class BaseSdk {
    /**
     * One tag covers both the asset read failure and any value the device withholds.
     */
    private static final String TAG = "BaseSdk";
    private static final String DEV_PROPERTIES = "dev_sdk.properties";
    private final Activity activity;
    /**
     * APP_NAME passes this id to getString, so it must name a string resource; otherwise
     * Resources.NotFoundException is thrown, and the catch below does not handle it.
     */
    private final int appNameId;
    /**
     * Filled only in the constructor and read afterwards. It stays empty if the asset cannot be
     * read.
     */
    private final Properties devProperties = new Properties();

    protected BaseSdk(Activity activity, int appNameId) {
        this.activity = activity;
        this.appNameId = appNameId;
        // Try-with-resources closes the asset stream on both paths. An IOException, such as a
        // missing file, is logged rather than thrown, so construction goes on and every key
        // outside the switch then gives "".
        try (InputStream in = activity.getAssets().open(DEV_PROPERTIES)) {
            devProperties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + DEV_PROPERTIES, e);
        }
    }

    public Activity GetActivity() {
        return activity;
    }

    /** A device, app or DEV_* property; an empty string where the device withholds it. */
    public String GetPropertieStr(String key) {
        String value;
        try {
            // This is a switch on a String, so a null key throws NullPointerException, which is
            // not caught here.
            switch (key) {
                case "DEVICE_MODEL":
                    value = Build.MODEL;
                    break;
                case "DEVICE_ID":
                    value = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    break;
                case "DEVICE_IMSI":
                    // Without phone-state permission the platform throws SecurityException here;
                    // the catch below turns it into "".
                    value = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                    break;
                case "MAC_ADDRESS":
                    value = ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                            .getConnectionInfo().getMacAddress();
                    break;
                case "APP_VERSION":
                    // Looks up the app's own package. A NameNotFoundException is caught below, and
                    // a null versionName also ends up as "".
                    value = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    break;
                case "APP_NAME":
                    value = activity.getString(appNameId);
                    break;
                case "PACKAGE_NAME":
                    value = activity.getPackageName();
                    break;
                default:
                    // Any key outside the cases above is looked up in the asset's properties, and
                    // getProperty gives null when the key is absent.
                    value = devProperties.getProperty(key);
            }
        } catch (SecurityException | PackageManager.NameNotFoundException e) {
            Log.w(TAG, key + " withheld: " + e);
            value = null;
        }
        // Every null, whether from a branch or from the catch, becomes "", so callers never
        // receive null.
        return value == null ? "" : value;
    }

    public abstract void SDKInit();

    public abstract void SDKInfo(String s);

    public abstract void SDKLogin(String s);

    public abstract void SDKLogout(String s);

    public abstract void SDKPay(String s);

    public abstract void SDKUploadRoleInfo(String s);

    public abstract void SDKCommonHandle(String s);

    public abstract void SDKExitGameDlg();

    public abstract void onCreate();

    public abstract void onBackPressed();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    public abstract void onNewIntent(Intent intent);

    /**
     * The only hook with a body. It is empty, so a subclass overrides it only if it handles
     * permission results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
