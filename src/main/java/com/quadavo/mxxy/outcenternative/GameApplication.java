/*
 * Application subclass that runs QYApplication's startup and then hands itself to
 * RequestInctence's initApp.
 */
package com.quadavo.mxxy.outcenternative;

import com.pgame.sdkall.sdk.activity.QYApplication;
import com.pgame.sdkall.sdk.activity.RequestInctence;

public class GameApplication extends QYApplication {

    @Override public void onCreate() {
        super.onCreate();
        RequestInctence.getInstance().initApp(this);
    }
}
