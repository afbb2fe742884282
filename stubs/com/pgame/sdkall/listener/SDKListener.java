/* Stand-in for the channel SDK's callback, as the app implements it. */
package com.pgame.sdkall.listener;

public interface SDKListener {
    void onInit(int errorCode);

    void onLogin(Object object, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
