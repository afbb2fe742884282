package com.lqhybase.sdk;

import android.app.Activity;

import com.lqhybase.sdklib.BaseSdk;
import com.lqhybase.sdklib.SdkManager;

/** The app's way into its SDK layer: creates the channel's BaseSdk for the activity and hands each call on to it. */
public class Sdk {
    private Sdk() { }

    public static void initContext(Activity activity, Class<? extends BaseSdk> sdkClass, Object config) {
        try {
            SdkManager.SetSdk(sdkClass.getConstructor(Activity.class).newInstance(activity));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + sdkClass.getName(), e);
        }
    }

    public static BaseSdk getInstance() {
        return SdkManager.GetSdk();
    }
}
