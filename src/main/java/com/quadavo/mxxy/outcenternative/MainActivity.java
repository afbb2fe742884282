/*
 * Hosts the Egret engine that runs the game page and connects it to the SDK layer. onCreate
 * configures the engine and registers the JS-callable interfaces, which forward to Sdk, before
 * loading the game URL. It then hands the engine to DevSdk so SDK results can reach the game, and
 * initializes Sdk with DevSdk.class. Each activity lifecycle event is forwarded to Sdk. The
 * onFloat flag is set by SDK calls and cleared on resume, and it keeps the engine running while
 * SDK screens cover the activity.
 */
package com.quadavo.mxxy.outcenternative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.lqhybase.sdk.Sdk;
import com.lqhybase.sdklib.SdkManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {
    /**
     * 白鹭引擎封装对象。
     */
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity-hls";
    /**
     * True between an SDK login, logout or pay call and the next onResume; while set, onPause
     * leaves the engine running.
     */
    private boolean onFloat = false;
    /**
     * Held so the SDKAppClose callback, an anonymous class, can finish this activity.
     */
    Activity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        // 防锁屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nativeAndroid = new EgretNativeAndroid(this);
        // If GL ES is unsupported, creation stops after a toast; no content view is set and DevSdk
        // never receives the launcher.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置调试模式，发布时请改为false
         * Set debug mode, please change to false when publishing.
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = true;
        nativeAndroid.config.loadingTimeout = 0;

        /**
         * 设置是否启动沉浸模式
         * Set whether to start the immersive mode
         */
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        /**
         * 给引擎设置外部可访问接口。
         * Set the externally accessible interface to the engine.
         */
        setExternalInterfaces();

        /**
         * 启动白鹭引擎，加载游戏页面地址。
         * Start Egret Engine with the game page URL.
         */
        String gameUrl = "https://p4.game.example/p4_publish/normal_1/index_zf11_2.html?v=" + Math.random();
        // Interfaces are registered before initialize is called. The random number in the query
        // makes the game URL differ on every launch. If initialization fails, creation stops with
        // no content view and no SDK setup.
        if (!nativeAndroid.initialize(gameUrl)) {
            Log.e("hls", "Initialize native failed");
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The launcher must reach DevSdk before any SDK result can be reported back. DevSdk.class
        // is then passed to Sdk.initContext, and Sdk's onCreate runs before the engine's view is
        // shown.
        DevSdk.initNativeLauncher(nativeAndroid);
        Sdk.initContext(this, DevSdk.class, null);
        Sdk.getInstance().onCreate();

        setContentView(nativeAndroid.getRootFrameLayout());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is intercepted: it opens the SDK exit flow and
        // returns true, so the default back handling is skipped; other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    Sdk.getInstance().SDKExitGameDlg();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each name registered here is a function the game can call. SDKInfo, SDKPay,
     * SDKUploadRoleInfo and SDKCommonHandle pass the message on unchanged, while SDKLogin and
     * SDKLogout send an empty string.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("SDKInit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDKInit" + message);
                // SDKInit goes through SdkManager.GetSdk() rather than Sdk.getInstance(), and the
                // message is only logged.
                SdkManager.GetSdk().SDKInit();
            }
        });
        nativeAndroid.setExternalInterface("SDKInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDKInfo" + message);
                Sdk.getInstance().SDKInfo(message);
            }
        });
        nativeAndroid.setExternalInterface("SDKLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDKLogin" + message);
                // Login, logout and pay set onFloat before calling the SDK, so the engine keeps
                // running when the SDK's screens pause this activity.
                onFloat = true;
                Sdk.getInstance().SDKLogin("");
            }
        });
        nativeAndroid.setExternalInterface("SDKLogout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDKLogout" + message);
                onFloat = true;
                Sdk.getInstance().SDKLogout("");
            }
        });
        nativeAndroid.setExternalInterface("SDKPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDKPay" + message);
                onFloat = true;
                Sdk.getInstance().SDKPay(message);
            }
        });
        nativeAndroid.setExternalInterface("SDKUploadRoleInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Sdk.getInstance().SDKUploadRoleInfo(message);
            }
        });
        nativeAndroid.setExternalInterface("SDKCommonHandle", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDKCommonHandle" + message);
                Sdk.getInstance().SDKCommonHandle(message);
            }
        });
        nativeAndroid.setExternalInterface("SDKAppClose", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDKAppClose" + message);
                // Finishes the activity and then ends the JVM directly, without going through the
                // SDK exit flow.
                activity.finish();
                System.exit(0);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing onFloat here means the next pause stops the engine as usual, unless another SDK
        // call sets the flag again.
        onFloat = false;
        nativeAndroid.resume();
        Sdk.getInstance().onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "game Activity  onPause");
        // The engine is paused only when no SDK call has set onFloat; the SDK is told about the
        // pause either way.
        if (!onFloat) {
            nativeAndroid.pause();
        }

        Sdk.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // On the way down the SDK hooks run before the superclass, while on the way up, in
        // onStart, onResume and onRestart, they run after it.
        Sdk.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Sdk.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Sdk.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission and activity results are forwarded to the SDK after the superclass has
        // handled them.
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
