/*
 * Bridges the Egret game's JavaScript side and the QY login and payment SDK. Calls from the game
 * arrive as JSON strings, are parsed into QY entity objects and passed to QYManager. Results come
 * back asynchronously through the SDKListener registered in SDKInit, and are forwarded through the
 * static launcher to named JS interfaces such as onInitializeComplete, onLoginComplet and
 * onPayComplete. The static launcher must be set through initNativeLauncher before any listener
 * callback fires. The static isCheckVersion is written by getEnv's background thread and read by
 * SDKPay, and the lifecycle overrides pass activity events on to QYManager.
 */
package com.quadavo.mxxy.outcenternative;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quadavo.mxxy.outcenter.R;
import com.lqhybase.sdklib.BaseSdk;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class DevSdk extends BaseSdk {
    private final static String TAG = "DevSdk";
    /**
     * Set once by initNativeLauncher and shared by all instances; every report back to the game
     * goes through it, so it must be set before SDKInit's listener fires.
     */
    private static EgretNativeAndroid launcher;
    /**
     * Written only by the background thread in getEnv from the is_check_version_2 field and read
     * by SDKPay. It stays 0 until a valid response arrives, so a payment made before then uses the
     * unscaled price.
     */
    private static int isCheckVersion;

    public DevSdk(Activity ctx) {
        super(ctx, R.string.app_name);
    }

    public static void initNativeLauncher(EgretNativeAndroid nl) {
        launcher = nl;
    }

    private static void callLauncherExternalInterface(String json) {
        launcher.callExternalInterface("callJS", json);
    }

    /**
     * Sends a JSON or plain string to the JS function registered under interfaceName; every
     * listener result below is routed through here.
     */
    private static void callLauncherSpecificInterface(String interfaceName, String json) {
        launcher.callExternalInterface(interfaceName, json);
    }

    @Override
    public void SDKInit() {
        // 获取是否检查版本号
        getEnv();
        Log.i(TAG, "----SDKInit-------");

        SdkInitInfo qySdkInitInfo = new SdkInitInfo();
        qySdkInitInfo.setmCtx(GetActivity());
        // The listener registered here receives the asynchronous init, login, logout, exit and pay
        // results from QYManager and turns each into a call on the game side.
        QYManager.getInstace().init(qySdkInitInfo, new SDKListener() {
            @Override
            public void onInit(int errorCode) {
                Log.e(TAG, "-------onInit-------" + errorCode);
                // Only errorCode 0 counts as success; any other value reports code -1 with
                // InitFailed to the same onInitializeComplete interface.
                if (errorCode == 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("message", "InitSuccess");
                        jsonObject.put("code", 0);
                        callLauncherSpecificInterface("onInitializeComplete", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("message", "InitFailed");
                        jsonObject.put("code", -1);
                        callLauncherSpecificInterface("onInitializeComplete", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLogin(Object object, int code) {
                // 登录成功
                if (code == 0) {
                    // On success the object is cast to CallbackInfo, and the game receives its six
                    // user fields plus code 0 as one flat JSON string on onLoginComplet.
                    CallbackInfo callbackInfo = (CallbackInfo) object;
                    JSONObject userToJson = new JSONObject();
                    try {
                        userToJson.put("userId", callbackInfo.userId);
                        userToJson.put("platformUserId", callbackInfo.platformUserId);
                        userToJson.put("platformId", callbackInfo.platformId);
                        userToJson.put("desc", callbackInfo.desc);
                        userToJson.put("timestamp", callbackInfo.timestamp);
                        userToJson.put("sign", callbackInfo.sign);
                        JSONObject jsonObject = new JSONObject();
                        userToJson.put("code", 0);
                        jsonObject.put("message", "LoginSuccess"); // 登录成功消息
                        jsonObject.put("info", userToJson.toString()); // 将登录信息对象转为字符串
                        callLauncherSpecificInterface("onLoginComplet", userToJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-zero code reports code -1 and a fixed message on the same
                    // onLoginComplet interface, so the game tells success from failure by the code
                    // field.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", -1);
                        jsonObject.put("message", "login fail");
                        callLauncherSpecificInterface("onLoginComplet", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLogout(int code) {
                // 注销成功
                if (code == 0) {
                    // Only a successful logout is forwarded, with an empty payload; a non-zero
                    // code sends nothing to the game.
                    callLauncherSpecificInterface("onLogoutComplete", "");
                }
            }

            @Override
            public void onExit(int code) {
                // 退出游戏成功
                if (code == 0) {
                    // A successful exit finishes the activity and then terminates the process; a
                    // non-zero code leaves the game running.
                    GetActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }

            @Override
            public void onPay(int code) {
                // 支付成功
                if (code == 0) {
                    // The payload is plain Chinese text rather than JSON: one string for code 0
                    // (payment succeeded) and another for any other code (payment failed).
                    callLauncherSpecificInterface("onPayComplete", "支付成功");
                } else {
                    callLauncherSpecificInterface("onPayComplete", "支付失败");
                }
            }
        });
    }

    private void getEnv() {
        // The network request runs on a new thread because Android does not allow network I/O on
        // the main thread; the result reaches SDKPay only through the static isCheckVersion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The host comes from the domain_host string resource, so changing that
                    // resource redirects both this request and the pay notice URL in SDKPay.
                    URL url = new URL("http://" + GetActivity().getString(R.string.domain_host)
                            + "/p4_publish/webPub/manager/web/api/2y9y/client_env.php");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    int responseCode = connection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 获取响应的输入流对象
                        InputStream inputstream = connection.getInputStream();

                        BufferedReader bufferedreader = new BufferedReader(
                                new InputStreamReader(inputstream));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        // Lines are joined without separators, which does not change JSON, since
                        // newlines there are only whitespace.
                        while ((line = bufferedreader.readLine()) != null) {
                            sb.append(line);
                        }
                        inputstream.close();
                        bufferedreader.close();
                        // 空响应时不解析
                        if (sb.length() == 0) {
                            return;
                        }
                        // 将StringBuilder转换为String
                        String response = sb.toString();
                        // 解析JSON数据
                        JSONObject jsonData = new JSONObject(response);
                        Log.d(TAG, "getDev data: " + jsonData);
                        // getInt throws JSONException if the key is missing or not numeric; that
                        // is caught below, and isCheckVersion keeps its earlier value.
                        isCheckVersion = jsonData.getInt("is_check_version_2");
                    } else {
                        Log.e(TAG, "getDev failed");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return and caught exceptions, so the
                    // connection is released each time.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    public void SDKInfo(String s) {
        Log.i(TAG, "----SDKInfo-------" + s);

        // The argument is only logged. The reply is built from fixed type, code 0 and SYSTEM_TYPE
        // fields plus the device and app values returned by GetPropertieStr, and is sent to
        // onSdkInfoComplete.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "SDKInfo");
            jsonObject.put("code", 0);
            jsonObject.put("SYSTEM_TYPE", "android");
            jsonObject.put("DEVICE_MODEL", GetPropertieStr("DEVICE_MODEL"));
            jsonObject.put("DEVICE_ID", GetPropertieStr("DEVICE_ID"));
            jsonObject.put("DEVICE_IMSI", GetPropertieStr("DEVICE_IMSI"));
            jsonObject.put("MAC_ADDRESS", GetPropertieStr("MAC_ADDRESS"));
            jsonObject.put("APP_VERSION", GetPropertieStr("APP_VERSION"));
            jsonObject.put("APP_NAME", GetPropertieStr("APP_NAME"));
            jsonObject.put("PACKAGE_NAME", GetPropertieStr("PACKAGE_NAME"));
            jsonObject.put("DEV_APP_ID", GetPropertieStr("DEV_APP_ID"));
            jsonObject.put("DEV_APP_KEY", GetPropertieStr("DEV_APP_KEY"));
            jsonObject.put("DEV_CHANNEL_ID", GetPropertieStr("DEV_CHANNEL_ID"));
            jsonObject.put("DEV_SDK_VERSION", GetPropertieStr("DEV_SDK_VERSION"));
            jsonObject.put("DEV_SDK_TYPE", GetPropertieStr("DEV_SDK_TYPE"));
            jsonObject.put("DEV_SDK_NAME", GetPropertieStr("DEV_SDK_NAME"));
            callLauncherSpecificInterface("onSdkInfoComplete", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SDKLogin(String s) {
        Log.i(TAG, "----SDKLogin-------" + s);
        // The argument is ignored; the login outcome arrives later through the listener's onLogin.
        QYManager.getInstace().login();
    }

    @Override
    public void SDKLogout(String s) {
        // Logout is carried out as a QYManager user switch; the game hears of it only through
        // onLogout with code 0.
        QYManager.getInstace().sdkSwitchUser();
    }

    @Override
    public void SDKPay(String s) {
        Log.i(TAG, "----DevSdk.SDKPay-------" + s);

        Activity ctx = GetActivity();

        int serverId;
        String productName;
        String productId;
        String cpOrderId;
        int productPrice;
        String productNumber;
        String productExtra;
        String roleName;
        int roleId;
        String roleLevel;
        String serverName;
        // Every key read in this block must be present with a usable type. Any JSONException is
        // logged, and the payment is dropped without a call to QYManager or any reply to the game.
        try {
            JSONObject jsonData = new JSONObject(s);
            serverId = jsonData.getInt("serverId");
            productName = jsonData.getString("productName");
            productId = jsonData.getString("productId");
            cpOrderId = jsonData.getString("cpOrderId");
            // The value is discarded, but the call still throws if productDesc is absent, so that
            // key is required.
            jsonData.getString("productDesc");
            // productPrice arrives as a JSON string and is parsed to an int here.
            productPrice = Integer.parseInt(jsonData.getString("productPrice"));
            // When the fetched flag is 1 the price is scaled by 100, so "6" becomes 600; with 0,
            // or before any response arrives, it is passed on as 6.
            if (isCheckVersion == 1) {
                productPrice = productPrice * 100 ;
            }
            productNumber = jsonData.getString("productNumber");
            productExtra = jsonData.getString("extra");
            roleName = jsonData.getString("roleName");
            roleId = jsonData.getInt("roleId");
            roleLevel = jsonData.getString("roleLevel");
            serverName = jsonData.getString("serverName");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        QYPayInfo qyPayInfo = new QYPayInfo();
        qyPayInfo.setCpOrderId(cpOrderId);
        // QYPayInfo takes the role id as a string, so the int read from JSON is converted back.
        qyPayInfo.setRoleId(String.valueOf(roleId));
        qyPayInfo.setRoleName(roleName);
        // The game's extra field is carried through unchanged as the callback string.
        qyPayInfo.setCallBackStr(productExtra);
        qyPayInfo.setProductId(productId);
        qyPayInfo.setMoney(productPrice);
        // The notice URL uses the same domain_host resource as getEnv.
        qyPayInfo.setNoticeUrl("http://" + ctx.getString(R.string.domain_host)
                + "/p4_publish/webPub/manager/web/api/2y9y/pay_notice_cq.php");
        // Pay type, more-charge flag, rate 100 and the currency name are fixed for every order
        // rather than taken from the game's JSON.
        qyPayInfo.setPayType(1);
        qyPayInfo.setMoreCharge(0);
        qyPayInfo.setProductName(productName);
        qyPayInfo.setRate(100);
        qyPayInfo.setGameGold("灵符");
        QYManager.getInstace().pay(qyPayInfo);
    }

    @Override
    public void SDKUploadRoleInfo(String s) {
        Log.i(TAG, "----SDKUploadRoleInfo-------" + s);

        String funcName;
        long roleCreateTime;
        int roleId;
        int roleLevel;
        String roleName;
        int serverId;
        String serverName;
        try {
            // As in SDKPay, any missing or mistyped key aborts the upload after logging.
            JSONObject jsonData = new JSONObject(s);
            funcName = jsonData.getString("funcName");
            // roleCreateTime is read with getInt, so it must fit in an int before being widened to
            // long.
            roleCreateTime = jsonData.getInt("roleCreateTime");
            roleId = jsonData.getInt("roleId");
            roleLevel = jsonData.getInt("roleLevel");
            roleName = jsonData.getString("roleName");
            serverId = jsonData.getInt("serverId");
            serverName = jsonData.getString("serverName");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        RoleInfos qyRoleInfo = new RoleInfos();
        qyRoleInfo.setRoleName(roleName);
        qyRoleInfo.setRoleId(String.valueOf(roleId));
        qyRoleInfo.setRoleLevel(String.valueOf(roleLevel));
        qyRoleInfo.setServerName(serverName);
        qyRoleInfo.setServerId(String.valueOf(serverId));
        qyRoleInfo.setCreateRoleTime(String.valueOf(roleCreateTime));
        // The level-up time is the current time in milliseconds turned into a string, whatever
        // funcName is.
        qyRoleInfo.setRoleUpLevelTime(System.currentTimeMillis() + "");
        // Party, balance and VIP are fixed values not taken from the game's JSON.
        qyRoleInfo.setPartyName("无帮派");
        qyRoleInfo.setBalance("0");
        qyRoleInfo.setVip("1");
        // 0 创建角色，1 进入游戏，2 升级
        if ("create".equals(funcName)) {
            qyRoleInfo.setInfoType(0);
        } else if ("login".equals(funcName)) {
            qyRoleInfo.setInfoType(1);
        } else if ("levelUp".equals(funcName)) {
            qyRoleInfo.setInfoType(2);
        }
        QYManager.getInstace().sdkRoleInfo(qyRoleInfo);
    }

    @Override
    public void SDKCommonHandle(String s) {
        Log.i(TAG, "----SDKCommonHandle-------" + s);
    }

    @Override
    public void SDKExitGameDlg() {
        Log.i(TAG, "----SDKExitGameDlg-------");

        // The exit result comes back through onExit, which ends the process on code 0.
        QYManager.getInstace().sdkExit();
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "----DevSdk.onCreate-------");
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * onStart, onStop, onRestart, onResume, onPause, onActivityResult and onNewIntent each pass
     * the host activity to the matching QYManager hook; onDestroy calls sdkDestroy without it.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "----DevSdk.onStart-------");
        QYManager.getInstace().onStart(GetActivity());
    }

    @Override
    public void onStop() {
        Log.i(TAG, "----DevSdk.onStop-------");
        QYManager.getInstace().onStop(GetActivity());
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "----DevSdk.onDestroy-------");
        QYManager.getInstace().sdkDestroy();
    }

    @Override
    public void onRestart() {
        Log.i(TAG, "----DevSdk.onRestart-------");
        QYManager.getInstace().onReStart(GetActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Permission results are handed only to BaseSdk, not to QYManager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "----DevSdk.onResume-------");
        QYManager.getInstace().onResume(GetActivity());
    }

    @Override
    public void onPause() {
        Log.i(TAG, "----DevSdk.onPause-------");
        QYManager.getInstace().onPause(GetActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "----DevSdk.onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        QYManager.getInstace().onActivityResult(GetActivity(), requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "----DevSdk.onNewIntent-------");
        QYManager.getInstace().onNewIntent(GetActivity(), intent);
    }
}
