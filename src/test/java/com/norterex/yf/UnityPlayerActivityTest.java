/*
 * Drives the host activity under Robolectric against a fresh local SdkServer for each test. Each
 * test checks what the SDK sends back as handler messages, which requests reach the server, what
 * lands in the "LoginCount" prefs, and which views, dialogs, activities and services appear. Most
 * tests begin with start(), which launches the activity and accepts the privacy dialog. Helpers
 * read messages by OpMethod and server requests by route. Work done on other threads is awaited
 * through settle with a time limit, never assumed to be finished.
 */
package com.norterex.yf;

import static com.norterex.yf.UnityHostExample.click;
import static com.norterex.yf.UnityHostExample.launch;
import static com.norterex.yf.UnityHostExample.messages;
import static com.norterex.yf.UnityHostExample.openStarted;
import static com.norterex.yf.UnityHostExample.settle;
import static com.norterex.yf.UnityHostExample.startServer;
import static com.norterex.yf.UnityHostExample.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalnezo.gp.DalnezoSDK;
import com.dalnezo.gp.SdkTool.DalnezoButtonUtil;
import com.dalnezo.gp.SdkTool.DalnezoUtil;
import com.dalnezo.gp.SdkTool.LoadingActivty;
import com.dalnezo.gp.SdkTool.LoadingPrivacy;
import com.dalnezo.gp.SdkTool.LoadingTapActivity;
import com.dalnezo.gp.UILogin.PayDialog;
import com.dalnezo.gp.listenerCallback.OnInitPrivacyListener;
import com.dalnezo.gp.listenerCallback.OnWebPayCallbackListener;
import com.dalnezo.gp.service.FloatViewService;
import com.dalnezo.gp.service.TapCommentViewService;
import com.dalnezo.gp.widget.FloatView;
import com.dalnezo.gp.widget.TapCommentView;
import com.dalnezo.server.SdkServer;
import com.dalnezo.usdklib.R;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private Application app;
    private SdkServer server;
    /**
     * tearDown destroys this only when it is non-null, so a test that destroys it itself sets it
     * to null.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startServer();
        // lastClickTime is static, so a value left by an earlier test would carry over; reflection
        // resets it to 0.
        Field last = DalnezoButtonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Also static: every test starts with the reward delivered, and only the rewarded-ad test
        // switches this to true.
        DirichletRewardVideoAd.closeBeforeReward(false);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Each test gets its own server from startServer, so stopping it here keeps recorded
        // requests and settings from leaking into the next test.
        server.stop();
    }

    private void start() {
        controller = launch();
        activity = controller.get();
        // Accepting the privacy dialog is what starts the SDK; tests that need the activity
        // without the SDK call launch directly.
        click(R.id.btn_agree);
    }

    private SharedPreferences loginCount() {
        return app.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
    }

    /** The messages whose OpMethod is op, each as its Param list. */
    private List<String> sent(String op) {
        List<String> sent = new ArrayList<>();
        for (String message : messages()) {
            // The closing quote after op stops a prefix from matching: "onLogin" does not count
            // onLoginSuccessful messages.
            if (message.contains("{\"OpMethod\":\"" + op + "\"")) {
                // Skips the 8 characters of "Param": and drops the final brace, so
                // {"OpMethod":"onLoginFailed","Param":["wrong password"]} yields ["wrong
                // password"].
                sent.add(message.substring(message.indexOf("\"Param\":") + 8, message.length() - 1));
            }
        }
        return sent;
    }

    private boolean waitFor(String op, int count) throws Exception {
        // Passes settle the condition that at least count op messages exist, with a 5000 limit;
        // callers assert the result.
        return settle(() -> sent(op).size() >= count, 5000);
    }

    private List<Map<String, String>> requests(String route) {
        List<Map<String, String>> requests = new ArrayList<>();
        // The list is copied under the server's own lock, so iteration does not overlap with the
        // server adding a request.
        synchronized (server.requests) {
            for (Map<String, String> request : server.requests) {
                if (route.equals(request.get("route"))) requests.add(request);
            }
        }
        return requests;
    }

    private void login(String account, String password) {
        activity.yfSdkLogin();
        // typeLogin enters the account and password into the dialog that yfSdkLogin has just
        // opened.
        typeLogin(account, password);
    }

    private View shown(Class<? extends View> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // An exact class match is needed: TapCommentView extends FloatView, so instanceof
            // would find the comment view when looking for the float view.
            if (content.getChildAt(i).getClass() == type) return content.getChildAt(i);
        }
        return null;
    }

    private static String loadedUrl(Activity page) {
        // LoadingPrivacy sets its WebView as the content view, so it is the first child of the
        // content frame.
        return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    // start
    @Test
    public void agreeingStartsTheSdkAndIsRemembered() throws Exception {
        start();
        // Agreeing sends exactly these two messages, in this order, to the default handler.
        assertEquals(List.of("Android2Unity.OnHandJson {\"OpMethod\":\"OnYfSdkInit\",\"Param\":[]}",
                "Android2Unity.OnHandJson {\"OpMethod\":\"OnInitSDKListenerSuccess\",\"Param\":[]}"), messages());
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(settle(() -> requests("collect").size() == 1, 5000));
        // The start also sends an upgrade request carrying versionCode 200.
        assertEquals("200", requests("upgrade").get(0).get("versionCode"));
        controller.pause().stop().destroy();

        // On relaunch the shown-dialog count stays at 1, so no second privacy dialog appears, and
        // a second init success shows the agreement was remembered.
        controller = launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, sent("OnInitSDKListenerSuccess").size());
    }

    @Test
    public void decliningStartsNothing() {
        controller = launch();
        click(R.id.btn_no_agreee);
        // Cycling the lifecycle after declining still sends nothing and starts no service.
        controller.pause().resume();
        assertTrue(messages().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(controller.get().isFinishing());
        // The key stays at "0" (also the default when absent), which is what makes the dialog ask
        // again on the next launch.
        assertEquals("0", loginCount().getString("isHasOpenLuanch", "0"));
    }

    @Test
    public void privacyLinksOpenTheirPages() throws Exception {
        controller = launch();
        click(R.id.privacy);
        // Each link starts a LoadingPrivacy page whose "url" extra decides what its WebView loads.
        Activity page = openStarted(controller.get());
        assertTrue(page instanceof LoadingPrivacy);
        assertEquals("https://sdkapi.gamevendor.example/privacy_cn.html", loadedUrl(page));
        click(R.id.privacy_share);
        assertEquals("https://sdkapi.gamevendor.example/share_cn.html", loadedUrl(openStarted(controller.get())));
    }

    // login
    @Test
    public void loginAnswersTheServersUserAndStoresIt() throws Exception {
        start();
        login("alice", "secret");
        assertTrue(waitFor("onLoginSuccessful", 1));
        String session = loginCount().getString("sessionId", "");
        // The session in the message must match the one stored, since the server chooses it.
        assertEquals("[\"100001\",\"dalnezo\",\"" + session + "\"]", sent("onLoginSuccessful").get(0));
        assertEquals("100001", loginCount().getString("paysdkUid", ""));
        // A successful login closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second login with a wrong password gets the server's refusal text back unchanged.
        login("alice", "wrong");
        assertTrue(waitFor("onLoginFailed", 1));
        assertEquals("[\"wrong password\"]", sent("onLoginFailed").get(0));
    }

    @Test
    public void anEmptyFieldSendsNoRequest() throws Exception {
        start();
        login("alice", "");
        // Nothing to wait for here: this only lets 300 pass, so a request sent by mistake would
        // have time to reach the server before the checks.
        settle(() -> false, 300);
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("login").isEmpty());
        // Only the two start messages exist, so no login outcome was reported.
        assertEquals(2, messages().size());
    }

    // logout
    @Test
    public void logoutClearsTheLoginAndTellsTheServer() throws Exception {
        start();
        login("alice", "secret");
        assertTrue(waitFor("onLoginSuccessful", 1));
        // Clearing auto-login removes only the session and keeps the user id.
        activity.yfSdkClearAutoLogin();
        assertNull(loginCount().getString("sessionId", null));
        assertEquals("100001", loginCount().getString("paysdkUid", ""));

        activity.yfSdkLogout();
        // The logout message is checked at once, so it is sent during the call. The server request
        // is async, so it is awaited instead.
        assertEquals(1, sent("onLogoutSuccessful").size());
        assertNull(loginCount().getString("paysdkUid", null));
        assertTrue(settle(() -> requests("logout").size() == 1, 5000));
        assertEquals("100001", requests("logout").get(0).get("userId"));
    }

    // pay
    private String pay(String orderId) throws Exception {
        // Results are counted before the call, so a repeated pay waits for its own new result
        // rather than one from earlier.
        int before = sent("onWebPaySuccessful").size() + sent("onWebPayFailed").size();
        activity.yfSdkPay("1", "r1", orderId, "gem60", "60 gems");
        Activity page = openStarted(activity);
        assertTrue(page instanceof LoadingActivty);
        assertTrue(settle(() -> sent("onWebPaySuccessful").size() + sent("onWebPayFailed").size() > before, 5000));
        // The pay page finishes itself once a result has been sent.
        assertTrue(page.isFinishing());
        return messages().get(messages().size() - 1);
    }

    @Test
    public void payIsRefusedUntilTheOrderIsPaid() throws Exception {
        start();
        login("alice", "secret");
        assertTrue(waitFor("onLoginSuccessful", 1));
        assertTrue(pay("o1").endsWith("onWebPayFailed\",\"Param\":[\"order not paid\"]}"));
        Map<String, String> order = requests("pay").get(0);
        // The pay request carries the logged-in user id and the five pay arguments unchanged.
        assertEquals("100001|1|r1|o1|gem60|60 gems", String.join("|", order.get("userId"), order.get("serverId"),
                order.get("roleId"), order.get("cpOrderId"), order.get("Sku"), order.get("cText")));
        // After markPaid the same order succeeds. The flag given to markPaid comes back as the
        // success parameter: "1" for true, "0" for false.
        server.markPaid("o1", true);
        assertTrue(pay("o1").endsWith("onWebPaySuccessful\",\"Param\":[\"1\"]}"));
        server.markPaid("o2", false);
        assertTrue(pay("o2").endsWith("onWebPaySuccessful\",\"Param\":[\"0\"]}"));
    }

    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        start();
        assertTrue(pay("o1").endsWith("onWebPayFailed\",\"Param\":[\"not logged in\"]}"));
        // Without a login the request still reaches the server, with an empty userId.
        assertEquals("", requests("pay").get(0).get("userId"));
    }

    @Test
    public void payChooserStartsTheChosenType() {
        start();
        PayDialog dialog = new PayDialog(activity, "1", "r1", "o1", "gem60", "60 gems", new OnWebPayCallbackListener() {
                    @Override
                    public void onWebPaySuccessful(Boolean isSpaceInfoOpen) {
                    }

                    @Override
                    public void onWebPayFailed(String s) {
                    }
                });
        // Building the PayDialog already starts an activity, one with no "type" extra.
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("type"));
        for (int id : new int[]{R.id.alipay, R.id.weixin}) {
            // initUI is called before each click because choosing closes the dialog.
            dialog.initUI();
            click(id);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Each choice button starts an activity with its own type and the order id, and closes
            // the dialog.
            assertEquals(id == R.id.alipay ? "alipay" : "weixin", intent.getStringExtra("type"));
            assertEquals("o1", intent.getStringExtra("cpOrderId"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        dialog.initUI();
        click(R.id.btn_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel closes the dialog without starting anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // switches, unfinished bills and the comment view
    @Test
    public void switchesAnswerStoreAndShowTheFloatView() throws Exception {
        start();
        login("alice", "secret");
        assertTrue(waitFor("onLoginSuccessful", 1));
        // Creates order o1 on the server, unpaid, then marks it paid, so the unfinished-bill check
        // has an order to deliver.
        pay("o1");
        server.markPaid("o1", true);
        activity.yfSdkCheckFailBill("1", "r1", "100001", "pc");
        assertTrue(waitFor("checkFunctionOpen", 1));
        // The three flags arrive in one message. The stored float statuses and the visible float
        // view follow from the same server answer.
        assertEquals("[\"1\",\"0\",\"1\"]", sent("checkFunctionOpen").get(0));
        assertEquals("0", loginCount().getString("floatStatus", ""));
        assertEquals("1", loginCount().getString("floatgiftStatus", ""));
        assertTrue(shown(FloatView.class) != null);
        // The bill check delivers the paid order, and the server's state changes after the call,
        // so it is awaited.
        assertTrue(settle(() -> "delivered".equals(server.orderState("o1")), 5000));

        // A second check sends no new message and no new request: each route is asked only once.
        activity.yfSdkCheckFailBill("1", "r1", "100001", "pc");
        settle(() -> false, 300);
        assertEquals(1, sent("checkFunctionOpen").size());
        assertEquals(1, requests("switches").size());
        assertEquals(1, requests("bill/unfinished").size());
        assertEquals(1, requests("comment").size());
    }

    @Test
    public void commentViewShowsAndOpensTheTapTapPage() throws Exception {
        // The server setting turns the comment view on, and the client stores it as
        // "tapCommentStatus".
        server.settings.put("tapCommentStatus", "1");
        start();
        activity.yfSdkCheckFailBill("1", "r1", "", "pc");
        assertTrue(settle(() -> shown(TapCommentView.class) != null, 5000));
        assertEquals("1", loginCount().getString("tapCommentStatus", ""));
        shown(TapCommentView.class).performClick();
        Activity page = openStarted(activity);
        assertTrue(page instanceof LoadingTapActivity);
        // Clicking the view opens the TapTap page with the address from the TAPTAP_URL setting.
        assertEquals("https://www.taptap.cn/app/200", loadedUrl(page));
    }

    // role
    @Test
    public void roleReachesTheServerWithItsLevelAsText() throws Exception {
        start();
        // The int level 12 reaches the server as the text "12".
        activity.yfSdkUpdateRole("1", "r1", "100001", 12);
        assertTrue(settle(() -> requests("role").size() == 1, 5000));
        Map<String, String> role = requests("role").get(0);
        assertEquals("1|r1|100001|12", String.join("|", role.get("serverId"), role.get("roleId"), role.get("userId"), role.get("level")));
    }

    // rewarded ad
    @Test
    public void rewardedAdReportsTheRewardOrItsAbsence() {
        start();
        activity.yfSdkGetSpaceInfo();
        // A delivered reward reports success with an empty parameter list.
        assertEquals(List.of("[]"), sent("onMotivateSuccessful"));
        DirichletRewardVideoAd.closeBeforeReward(true);
        activity.yfSdkGetSpaceInfo();
        // With the ad closing before its reward, the failure message is sent and the success count
        // stays at 1.
        assertEquals(List.of("[\"激励广告任务失败: 激励视频广告关闭\"]"), sent("onMotivateFailed"));
        assertEquals(1, sent("onMotivateSuccessful").size());
    }

    // data
    @Test
    public void trackedDataIsLoggedOnFlush() {
        // Tracking works without agreeing to the privacy dialog: start() is not called.
        controller = launch();
        activity = controller.get();
        activity.trackEvents("level", "{\"n\":3}");
        activity.trackEvents2("buy", Map.of("sku", "gem60"));
        activity.trackUserSet("{\"name\":\"alice\"}");
        activity.trackUserAdd("{\"coins\":5}");
        // add sums per key (5 + 2.5 = 7.5), setOnce keeps the first value ("day1"), and the
        // integer 3 comes back as 3.0.
        activity.trackUserAdd("{\"coins\":2.5}");
        activity.trackUserSetOnce("{\"first\":\"day1\"}");
        activity.trackUserSetOnce("{\"first\":\"day2\"}");
        activity.setLoginAccount("100001", "tap");
        activity.flushData();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YFDataAgent");
        assertEquals("{\"account\":{\"userId\":\"100001\",\"accountType\":\"tap\"},\"events\":[{\"event\":\"level\",\"properties\":{\"n\":3.0}},"
                + "{\"event\":\"buy\",\"properties\":{\"sku\":\"gem60\"}}],\"profile\":{\"name\":\"alice\",\"coins\":7.5,\"first\":\"day1\"}}",
                logs.get(logs.size() - 1).msg);
        activity.flushData();
        // Index logs.size() picks the first entry logged after the earlier read; its empty events
        // list shows the first flush cleared them.
        assertTrue(ShadowLog.getLogsForTag("YFDataAgent").get(logs.size()).msg.contains("\"events\":[]"));
    }

    @Test
    public void regionIsTheLocalesCountry() {
        Locale locale = Locale.getDefault();
        try {
            controller = launch();
            activity = controller.get();
            // The country is read from the default locale at each call, so changing it after
            // launch affects the next getRegoin.
            Locale.setDefault(Locale.CHINA);
            activity.getRegoin();
            // CHINESE has a language and no country, so this call reports a failure.
            Locale.setDefault(Locale.CHINESE);
            activity.getRegoin();
            assertEquals(List.of("[\"CN\"]"), sent("onRegSuccess"));
            assertEquals(List.of("[\"locale has no country\"]"), sent("onRegFailed"));
        } finally {
            // Restores the default so later tests are not affected by the locale set here.
            Locale.setDefault(locale);
        }
    }

    // messaging
    @Test
    public void messagesGoToTheNamesSetLast() {
        controller = launch();
        activity = controller.get();
        // Both names are replaced, and later messages go to "Bridge.OnMessage" instead of the
        // default target.
        activity.SetU2AGoName("Bridge");
        activity.SetU2AHandler("OnMessage");
        activity.getRegoin();
        assertTrue(messages().get(0).startsWith("Bridge.OnMessage {\"OpMethod\":\"onRegSuccess\""));
    }

    // lifecycle
    @Test
    public void lifecycleShowsAndHidesTheViewsByTheirStatus() throws Exception {
        server.settings.put("tapCommentStatus", "1");
        start();
        activity.yfSdkCheckFailBill("1", "r1", "", "pc");
        assertTrue(settle(() -> shown(TapCommentView.class) != null && shown(FloatView.class) != null, 5000));
        activity.yfSdkGetSpaceInfo();
        // Pausing and stopping removes both views from the content frame, and restarting and
        // resuming puts them back.
        controller.pause().stop();
        assertNull(shown(FloatView.class));
        assertNull(shown(TapCommentView.class));
        controller.restart().resume();
        assertTrue(shown(FloatView.class) != null && shown(TapCommentView.class) != null);

        shadowOf(app).clearStartedServices();
        // The timer is a private field of the DalnezoUtil singleton, so it is read by reflection:
        // non-null while the activity runs, null after destroy.
        Field timer = DalnezoUtil.class.getDeclaredField("timer");
        timer.setAccessible(true);
        DalnezoUtil util = DalnezoUtil.getInstance();
        assertTrue(timer.get(util) != null);
        controller.pause().stop().destroy();
        assertNull(timer.get(util));
        // Already destroyed, so null keeps tearDown from destroying it again.
        controller = null;
        // Destroy stops the float service and then the comment service, and unbinds two
        // connections.
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(TapCommentViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
    }

    // permission dialog and initPrivacy
    @Test
    public void permissionDialogOkOpensTheAppSettings() {
        start();
        DalnezoSDK.showPermissionDialog(activity, "存储");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so that the settings activity is actually started before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.telrerix.yf", intent.getDataString());
    }

    @Test
    public void initPrivacyAsksUntilAgreed() {
        start();
        List<String> calls = new ArrayList<>();
        OnInitPrivacyListener listener = new OnInitPrivacyListener() {
            @Override
            public void success() {
                calls.add("success");
            }

            @Override
            public void fail() {
                calls.add("fail");
            }
        };
        // Resetting the flag to "0" makes initPrivacy show the privacy dialog and wait for a
        // choice before any callback.
        loginCount().edit().putString("isHasOpenLuanch", "0").commit();
        DalnezoSDK.getInstance().initPrivacy(activity, listener);
        assertTrue(calls.isEmpty());
        click(R.id.btn_agree);
        assertEquals("1", loginCount().getString("isHasOpenLuanch", ""));
        // With the flag at "1", initPrivacy calls success at once. Each success also sends one
        // more init message: one from start plus two here makes 3.
        DalnezoSDK.getInstance().initPrivacy(activity, listener);
        assertEquals(List.of("success", "success"), calls);
        assertEquals(3, sent("OnInitSDKListenerSuccess").size());
    }
}
