/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here). It logs what each call received and calls
 * the SDKListener back as the real one would: init completes on the main looper, login fails until it has, and pay
 * answers unpaid unless a test's own call to setPaid says otherwise.
 */
package com.pgame.sdkall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.util.Random;

public class QYManager {
    private static final String TAG = "QYManager";
    private static final QYManager INSTANCE = new QYManager();
    private final Random random = new Random();
    private SDKListener listener;
    private boolean initialized;
    private boolean paid;

    public static QYManager getInstace() {
        return INSTANCE;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(SdkInitInfo info, SDKListener sdkListener) {
        Log.i(TAG, "init " + info.mCtx);
        listener = sdkListener;
        initialized = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = info.mCtx != null;
            sdkListener.onInit(initialized ? 0 : -1);
        });
    }

    public void login() {
        if (!received("login")) {
            return;
        }
        if (!initialized) {
            listener.onLogin(null, -1);
            return;
        }
        CallbackInfo player = new CallbackInfo();
        player.userId = String.valueOf(100000 + random.nextInt(900000));
        player.platformUserId = "qy" + player.userId;
        player.platformId = "1";
        player.desc = "made-up player";
        player.timestamp = System.currentTimeMillis() / 1000;
        player.sign = Integer.toHexString((player.userId + player.timestamp).hashCode());
        listener.onLogin(player, 0);
    }

    public void sdkSwitchUser() {
        if (received("sdkSwitchUser")) {
            listener.onLogout(0);
        }
    }

    public void pay(QYPayInfo info) {
        if (received("pay " + info)) {
            listener.onPay(paid ? 0 : -1);
        }
    }

    public void sdkRoleInfo(RoleInfos info) {
        Log.i(TAG, "sdkRoleInfo " + info);
    }

    public void sdkExit() {
        if (received("sdkExit")) {
            listener.onExit(0);
        }
    }

    public void sdkDestroy() {
        Log.i(TAG, "sdkDestroy");
        listener = null;
        initialized = false;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onReStart(Activity activity) {
        Log.i(TAG, "onReStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    /** Logs a call; false when no init has given a listener to answer it. */
    private boolean received(String call) {
        Log.i(TAG, call);
        if (listener == null) {
            Log.w(TAG, "not initialized: no listener to answer " + call);
        }
        return listener != null;
    }
}
