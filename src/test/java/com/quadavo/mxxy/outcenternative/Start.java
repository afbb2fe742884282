package com.quadavo.mxxy.outcenternative;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.KeyEvent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app under Robolectric as a program, its log on standard output. The game page's calls come
 * from the file that -Dcalls names, one a line: "NAME message" calls the interface registered under NAME, "back"
 * presses the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = launch(0x20000).setup();
        MainActivity activity = controller.get();
        EgretNativeAndroid engine = ReflectionHelpers.getField(activity, "nativeAndroid");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] call = line.trim().split(" ", 2);
            System.out.println("> " + line);
            if (call[0].equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (!call[0].isEmpty()) {
                engine.externalInterfaces.get(call[0]).callback(call.length > 1 ? call[1] : "");
            }
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    /** Builds MainActivity for a device that reports this OpenGL ES version. */
    static ActivityController<MainActivity> launch(int glEsVersion) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        shadowOf(controller.get().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(info);
        return controller;
    }
}
