package com.lqhybase.sdklib;

/** Keeps the BaseSdk that Sdk.initContext created. */
public class SdkManager {
    private static BaseSdk sdk;

    private SdkManager() { }

    public static void SetSdk(BaseSdk baseSdk) {
        sdk = baseSdk;
    }

    public static BaseSdk GetSdk() {
        return sdk;
    }
}
