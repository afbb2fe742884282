/*
 * Robolectric tests that launch MainActivity through Start.launch and then drive it as the game
 * page would, by calling the interfaces it registered on the engine stub. Results are read back
 * from logcat: the engine stub logs each answer sent to the page, the QYManager stub logs what the
 * channel received, and DevSdk logs its own steps. Tests that need initialization start GameServer
 * on loopback to answer the environment request. Exit tests replace the SecurityManager so that
 * System.exit becomes an exception the test can check.
 */
package com.quadavo.mxxy.outcenternative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lqhybase.sdk.Sdk;
import com.lqhybase.sdklib.SdkManager;
import com.pgame.sdkall.QYManager;
import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The JSON is left open on purpose. Tests append ",\"roleId\":7}" to make a full order, or "}"
     * to make one without roleId. productPrice "6" is the price traced in the pay test.
     */
    private static final String ORDER = "{\"serverId\":3,\"productName\":\"Gold\",\"productId\":\"p1\",\"cpOrderId\":\"o1\","
            + "\"productDesc\":\"d\",\"productPrice\":\"6\",\"productNumber\":\"1\",\"extra\":\"x\",\"roleName\":\"Ann\","
            + "\"roleLevel\":\"2\",\"serverName\":\"S3\"";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void launch() {
        // The engine stub's GL check passes at 0x20000 or above. setup() takes the activity
        // through create, start and resume.
        controller = Start.launch(0x20000).setup();
        activity = controller.get();
        // The private field nativeAndroid is read by reflection, so renaming it breaks every test.
        engine = ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    private void call(String name, String message) {
        // get gives null for a name that was never registered, so a misspelled interface fails
        // with NullPointerException.
        engine.externalInterfaces.get(name).callback(message);
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the app answered the page under this interface name. */
    private static List<String> answers(String name) {
        // The engine stub logs "callExternalInterface NAME MESSAGE". The trailing space in the
        // prefix keeps names that merely share a start from matching, and stripping the prefix
        // leaves the bare message.
        String prefix = "callExternalInterface " + name + " ";
        return log("EgretNativeAndroid").stream().filter(msg -> msg.startsWith(prefix))
                .map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }

    /** SDKInit with the game's server answering checkVersion; returns once DevSdk has read it. */
    private void init(int checkVersion) throws Exception {
        // The server binds a fixed loopback port, so only one can run at a time. The finally block
        // stops it, which lets a later init start a new one.
        HttpServer server = GameServer.start(checkVersion);
        try {
            call("SDKInit", "");
            // This waits for both DevSdk's log line and the static field. In the pay test the
            // second init(0) already sees the first init's log line, so only isCheckVersion
            // changing from 1 to 0 shows the new answer arrived. The limit is 250 tries × 20 ms,
            // about 5 s.
            for (int i = 0; !log("DevSdk").stream().anyMatch(msg -> msg.startsWith("getDev data"))
                    || (int) ReflectionHelpers.getStaticField(DevSdk.class, "isCheckVersion") != checkVersion; i++) {
                assertTrue("no answer from the game's server", i < 250);
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        // Runs callbacks posted to the main looper, including the stub channel's init result, so
        // the channel counts as initialized afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs action, which must end the program with exit code 0, and checks that the activity finished. */
    private void assertExits(Runnable action) {
        // Every permission is allowed except exit, which throws SecurityException with the message
        // "exit N".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, which the catch below does not intercept, so a missing
            // exit still fails the test.
            fail("the program did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager lets later tests and the runner itself exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchShowsTheEngineWithThePageInterfacesAndCreatesDevSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(log("QYManager").contains("initApp " + GameApplication.class.getName()));
        assertTrue(log("EgretNativeAndroid").stream().anyMatch(msg -> msg.startsWith("initialize https://")));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(engine.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The set must match exactly: adding, dropping or renaming an interface fails this test.
        assertEquals(Set.of("SDKInit", "SDKInfo", "SDKLogin", "SDKLogout", "SDKPay", "SDKUploadRoleInfo",
                "SDKCommonHandle", "SDKAppClose"), engine.externalInterfaces.keySet());
        assertTrue(SdkManager.GetSdk() instanceof DevSdk);
        assertSame(activity, SdkManager.GetSdk().GetActivity());
        assertSame(SdkManager.GetSdk(), Sdk.getInstance());
    }

    @Test
    public void deviceWithoutOpenGlEs2GetsTheToastAndGoesNoFurther() {
        // 0x10000 is below the stub's threshold, so the GL check fails. Only create() runs.
        MainActivity bare = Start.launch(0x10000).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertTrue(((EgretNativeAndroid) ReflectionHelpers.getField(bare, "nativeAndroid")).externalInterfaces.isEmpty());
        // The SDK still belongs to the activity from @Before, which proves the bare activity
        // created no SDK of its own.
        assertSame(activity, SdkManager.GetSdk().GetActivity());
    }

    @Test
    public void lifecycleReachesTheChannelAndPausesTheEngineUnlessAnSdkWindowIsUp() {
        controller.pause().resume();
        call("SDKLogin", "");
        controller.pause().stop().restart().resume().newIntent(new Intent("again"));
        activity.onActivityResult(1, 2, null);
        controller.pause().stop().destroy();
        // The expected order is: resume from setup, then pause and resume from the first line.
        // After SDKLogin the next pause does not reach the engine, but the resume does, and it
        // clears that state, so the final pause reaches the engine again.
        assertEquals(List.of("resume", "pause", "resume", "resume", "pause"), log("EgretNativeAndroid")
                .stream().filter(msg -> msg.equals("pause") || msg.equals("resume")).collect(Collectors.toList()));
        // containsAll ignores order and repeats; it only checks that each lifecycle call reached
        // the channel.
        assertTrue(log("QYManager").containsAll(List.of("onStart", "onResume", "onPause", "onStop", "onReStart",
                "onNewIntent Intent { act=again }", "onActivityResult 1 2", "sdkDestroy")));
    }

    @Test
    public void sdkInitFetchesTheEnvironmentAndAnswersInitSuccess() throws Exception {
        init(0);
        assertEquals(List.of("{\"message\":\"InitSuccess\",\"code\":0}"), answers("onInitializeComplete"));
    }

    @Test
    public void environmentWithoutTheVersionKeyDoesNotCrashTheApp() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Collects exceptions from background threads that would otherwise die without failing the
        // test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        HttpServer server = GameServer.start("{}");
        try {
            // A snapshot taken before the call, so only threads started by SDKInit that are not
            // daemons are joined, each for up to 5 s.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            call("SDKInit", "");
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(thread) && !thread.isDaemon()) {
                    thread.join(5000);
                }
            }
        } finally {
            server.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // The "{}" answer has no is_check_version_2. The test requires that it is still read and
        // that no thread throws.
        assertTrue(log("DevSdk").contains("getDev data: {}"));
        assertEquals(List.of(), uncaught);
    }

    @Test
    public void sdkInfoAnswersDeviceAppAndDevProperties() throws Exception {
        call("SDKInfo", "");
        JSONObject info = new JSONObject(answers("onSdkInfoComplete").get(0));
        assertEquals("Game", info.getString("APP_NAME"));
        assertEquals("com.quadavo.mxxy.outcenter", info.getString("PACKAGE_NAME"));
        assertEquals("1.0", info.getString("APP_VERSION"));
        assertEquals("robolectric", info.getString("DEVICE_MODEL"));
        // Empty, because BaseSdk turns a withheld or null subscriber id into "".
        assertEquals("", info.getString("DEVICE_IMSI"));
        assertEquals("DevSdk", info.getString("DEV_SDK_NAME"));
    }

    @Test
    public void loginFailsBeforeInitAndAnswersThePlayerAfter() throws Exception {
        // Nothing idles between SDKInit and this first login, so the stub's posted init has not
        // run yet and the login fails. After the idle, the second login succeeds.
        call("SDKInit", "");
        call("SDKLogin", "");
        shadowOf(Looper.getMainLooper()).idle();
        call("SDKLogin", "");
        List<String> answers = answers("onLoginComplet");
        assertEquals("{\"code\":-1,\"message\":\"login fail\"}", answers.get(0));
        JSONObject player = new JSONObject(answers.get(1));
        assertEquals(0, player.getInt("code"));
        // userId is random, so only its link to platformUserId is checked.
        assertEquals("qy" + player.getString("userId"), player.getString("platformUserId"));
    }

    @Test
    public void logoutSwitchesUser() throws Exception {
        init(0);
        call("SDKLogout", "");
        assertEquals(List.of(""), answers("onLogoutComplete"));
    }

    @Test
    public void payScalesThePriceWhenTheServerSaysSoAndAnswersPaidOrNot() throws Exception {
        // Server answer 1: money goes from productPrice "6" to 600. After init(0) the second order
        // sends 6 unchanged. setPaid is reset so later tests start unpaid again.
        init(1);
        call("SDKPay", ORDER + ",\"roleId\":7}");
        init(0);
        QYManager.getInstace().setPaid(true);
        call("SDKPay", ORDER + ",\"roleId\":7}");
        QYManager.getInstace().setPaid(false);
        List<String> pays = log("QYManager").stream().filter(msg -> msg.startsWith("pay ")).collect(Collectors.toList());
        assertTrue(pays.get(0).startsWith("pay money=600 cpOrderId=o1 productId=p1 productName=Gold roleId=7 roleName=Ann"));
        assertTrue(pays.get(1).startsWith("pay money=6 "));
        // The unpaid order's failure text comes first, then the paid order's success text.
        assertEquals(List.of("支付失败", "支付成功"), answers("onPayComplete"));
    }

    @Test
    public void orderMissingAFieldPaysNothing() throws Exception {
        init(0);
        call("SDKPay", ORDER + "}");
        // Without roleId, no pay call reaches the channel and the page gets no answer.
        assertFalse(log("QYManager").stream().anyMatch(msg -> msg.startsWith("pay ")));
        assertEquals(List.of(), answers("onPayComplete"));
    }

    @Test
    public void roleInfoTypesFollowTheFunction() {
        for (String function : List.of("create", "login", "levelUp")) {
            call("SDKUploadRoleInfo", "{\"funcName\":\"" + function + "\",\"roleCreateTime\":1700000000,\"roleId\":7,"
                    + "\"roleLevel\":3,\"roleName\":\"Ann\",\"serverId\":2,\"serverName\":\"S2\"}");
        }
        // 12 is the length of "sdkRoleInfo ", and the 44 characters after it end just after
        // roleLevel=3. The test expects create, login and levelUp to map to infoType 0, 1 and 2.
        List<String> roles = log("QYManager").stream().filter(msg -> msg.startsWith("sdkRoleInfo "))
                .map(msg -> msg.substring(12, 56)).collect(Collectors.toList());
        assertEquals(List.of("infoType=0 roleId=7 roleName=Ann roleLevel=3", "infoType=1 roleId=7 roleName=Ann roleLevel=3",
                "infoType=2 roleId=7 roleName=Ann roleLevel=3"), roles);
    }

    @Test
    public void commonHandleIsLogged() {
        call("SDKCommonHandle", "hello");
        assertTrue(log("DevSdk").contains("----SDKCommonHandle-------hello"));
    }

    @Test
    public void appCloseFinishesAndExits() {
        assertExits(() -> call("SDKAppClose", ""));
    }

    @Test
    public void backKeyAsksTheChannelToExitAndExits() throws Exception {
        // Init first gives the channel a listener, so sdkExit is answered and the app can exit.
        init(0);
        assertExits(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(log("QYManager").contains("sdkExit"));
    }
}
