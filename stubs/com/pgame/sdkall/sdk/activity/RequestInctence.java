/* Stand-in for the channel SDK's request helper: takes the application that the app hands it. */
package com.pgame.sdkall.sdk.activity;

import android.app.Application;
import android.util.Log;

public class RequestInctence {
    private static final RequestInctence INSTANCE = new RequestInctence();

    public static RequestInctence getInstance() {
        return INSTANCE;
    }

    public void initApp(Application app) {
        Log.i("QYManager", "initApp " + app.getClass().getName());
    }
}
