/*
 * Keeps the SDK's settings and runs its server calls. A lazily made instance holds LOGINURL, a
 * single background executor, a main-thread handler and an optional repeating timer. Every server
 * call goes through request, which posts a form off the main thread and always hands its callback
 * the parsed JSON, or null, on the main thread. The static application context set by uInitialize
 * backs prefs(), so uInitialize or onResetUgameUtil must run before any method that reads or
 * writes the stored state.
 */
package com.dalnezo.gp.SdkTool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dalnezo.gp.DalnezoPay;
import com.dalnezo.gp.listenerCallback.IFuntionCheck;
import com.dalnezo.gp.listenerCallback.OnInitListener;
import com.dalnezo.gp.listenerCallback.OnUpGradeListener;
import com.dalnezo.gp.service.FloatViewService;
import com.dalnezo.gp.service.TapCommentViewService;
import com.dalnezo.gp.widget.FloatView;
import com.dalnezo.gp.widget.TapCommentView;
import com.telrerix.yf.BuildConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The SDK's settings and its calls to the game's SDK server (LOGINURL). Each call runs off the
 * main thread and answers on it, with the server's JSON or null when the call failed. The login
 * state lives in the prefs "LoginCount".
 */
public class DalnezoUtil {
    /**
     * The timer period in milliseconds, used by startTimer.
     */
    private static final long COMMENT_PERIOD = 30_000;
    private static DalnezoUtil instance;
    /**
     * Only the application context is kept, so this static field holds no activity.
     */
    private static Context mContext;

    /**
     * Set by onResetUgameUtil; request appends the route directly, so a LOGINURL ending in "/"
     * with route "role" gives ".../role", while one without the slash glues the route onto its
     * last segment.
     */
    public String LOGINURL = "";
    /** No device here gives an OAID; the ad SDK gets this empty value. */
    public String OAID = "";

    /**
     * A single thread runs requests one at a time in submit order, so their callbacks are posted
     * in that order too.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Timer timer;
    private TapCommentViewService tapCommentService;

    public static void uInitialize(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DalnezoUtil getInstance() {
        // Made on first use; clean() sets it back to null so the next call builds a fresh
        // instance.
        if (instance == null) {
            instance = new DalnezoUtil();
        }
        return instance;
    }

    public void onResetUgameUtil(Context context) {
        uInitialize(context);
        // Reads the value again from the manifest, so each reset picks up the current meta-data or
        // "".
        LOGINURL = getDatainfo(context, "LOGINURL");
    }

    /** The manifest's meta-data value under key, as text; "" when it is missing. */
    public static String getDatainfo(Context context, String key) {
        try {
            // metaData is null when the manifest declares no meta-data for the application, which
            // gives "".
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Bundle values keep their type, so a numeric meta-data value comes back as its digits
            // through String.valueOf.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Shows the SDK's pages in the device's language. */
    public void changeLang(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.getDefault());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Logs the SHA-1 key hash of each of the app's signatures, as the sign-in consoles ask for it. */
    public void getKeyhash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" names SHA-1 in the standard provider set; NO_WRAP keeps each Base64 hash
                // on one log line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                LogTools.d("KeyHash: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure, such as a missing package, is only logged, and no hash is printed.
            LogTools.w("KeyHash: " + e);
        }
    }

    public void init(Context context, OnInitListener onInitListener) {
        // Hands over a new DalnezoPay at once, with no server call.
        onInitListener.initGooglePay(new DalnezoPay());
    }

    public void getUpGradeGame(Context context, OnUpGradeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        request("upgrade", params, json -> {
            if (isOk(json)) {
                LogTools.k("upgrade: " + json.optString("msg"));
                listener.success();
            } else {
                // Also taken when the call failed and json is null.
                listener.faile();
            }
        });
    }

    /** Sends the device's details to the server. */
    public void sdkCollect(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        params.put("versionName", BuildConfig.VERSION_NAME);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
        params.put("oaid", OAID);
        request("collect", params, json -> LogTools.k("sdkCollect: " + isOk(json)));
    }

    public void updateRole(String serverId, String roleId, String sdkUid, String level) {
        Map<String, String> params = role(serverId, roleId, sdkUid);
        params.put("level", level);
        request("role", params, json -> LogTools.k("updateRole: " + isOk(json)));
    }

    /**
     * Asks the server for the function switches, stores floatStatus and floatgiftStatus, shows the
     * float view when floatStatus is "0", then answers check with the three flags.
     */
    public void checkFuction(String serverId, String roleId, String sdkUid, String sPcText, IFuntionCheck check,
                             FloatViewService floatService, FloatView floatView) {
        Map<String, String> params = role(serverId, roleId, sdkUid);
        params.put("sPcText", sPcText);
        // check is not called when the call fails or code is not 0, so callers must not wait on
        // it.
        request("switches", params, json -> {
            if (!isOk(json)) {
                LogTools.e("checkFuction: " + errorOf(json));
                return;
            }
            String floatStatus = json.optString("floatStatus");
            prefs().edit().putString("floatStatus", floatStatus)
                    .putString("floatgiftStatus", json.optString("floatgiftStatus")).apply();
            // The float view is shown only for floatStatus "0" and only when a service was passed;
            // the stored status is written either way.
            if ("0".equals(floatStatus) && floatService != null) {
                floatService.showFloat();
            }
            check.checkFunctionOpen(json.optString("fbflag"), json.optString("rateFlag"), json.optString("paymentflag"));
        });
    }

    public void initTimerTask(TapCommentViewService service, TapCommentView view) {
        tapCommentService = service;
    }

    /** Asks the server for tapCommentStatus now and then every 30 s, stores it and shows the comment view for "1". */
    public void startTimer() {
        // Cancels any earlier timer first, so calling this twice never leaves two timers polling.
        stopTimer();
        timer = new Timer();
        // The first run has no delay. Timer runs the task on its own thread, which only queues the
        // request; the answer still arrives on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // Read on every tick, so the poll follows whichever user is logged in at that
                // moment.
                params.put("userId", prefs().getString("paysdkUid", ""));
                request("comment", params, json -> {
                    if (!isOk(json)) {
                        return;
                    }
                    String status = json.optString("tapCommentStatus");
                    prefs().edit().putString("tapCommentStatus", status).apply();
                    // After release, or before initTimerTask, the status is still stored but
                    // nothing is shown or hidden.
                    if (tapCommentService == null) {
                        return;
                    }
                    if ("1".equals(status)) {
                        tapCommentService.showFloat();
                    } else {
                        tapCommentService.hideFloat();
                    }
                });
            }
        }, 0, COMMENT_PERIOD);
    }

    public void stopTimer() {
        if (timer != null) {
            // Only future ticks stop; a request already queued still answers.
            timer.cancel();
            timer = null;
        }
    }

    /** Tells the server and clears the stored login. */
    public void logout(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", prefs().getString("paysdkUid", ""));
        request("logout", params, json -> LogTools.k("logout: " + isOk(json)));
        // Cleared at once, without waiting for the server. The userId was copied into params
        // first, so the server still receives it.
        prefs().edit().remove("paysdkUid").remove("sessionId").apply();
    }

    /** Forgets the remembered session, so the next login asks again. */
    public void clearAutoLogin(Activity activity) {
        prefs().edit().remove("sessionId").apply();
    }

    /** Stops the timer and drops the comment service; the timer can be started again. */
    public void release() {
        stopTimer();
        tapCommentService = null;
    }

    /** Ends this util: its timer, then its calls once those under way are done. getInstance makes a new one. */
    public void clean() {
        release();
        // Requests already queued still run and answer, but a later request on this instance is
        // rejected by the shut-down executor.
        executor.shutdown();
        // The next getInstance builds a new util whose LOGINURL is "" again until onResetUgameUtil
        // runs.
        instance = null;
    }

    private static SharedPreferences prefs() {
        // The same "LoginCount" file where PrivacyAgreementManager keeps its flag.
        return mContext.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
    }

    /** The form fields that name a player's role: serverId, roleId and userId. */
    public static Map<String, String> role(String serverId, String roleId, String sdkUid) {
        Map<String, String> params = new HashMap<>();
        params.put("serverId", serverId);
        params.put("roleId", roleId);
        params.put("userId", sdkUid);
        return params;
    }

    public static boolean isOk(JSONObject json) {
        // A missing answer or a missing code counts as failure, because the default -1 is never 0.
        return json != null && json.optInt("code", -1) == 0;
    }

    public static String errorOf(JSONObject json) {
        // null stands for a failed call and gets the fixed network-error text; otherwise the
        // server's msg, or "" when there is none.
        return json == null ? "网络错误" : json.optString("msg");
    }

    /** POSTs params as a form to LOGINURL + route off the main thread; answers on the main thread. */
    public void request(String route, Map<String, String> params, Consumer<JSONObject> callback) {
        // The URL is built on the caller's thread, so a later LOGINURL change does not affect
        // requests already queued.
        String url = LOGINURL + route;
        executor.execute(() -> {
            JSONObject json = null;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Values are URL-encoded as UTF-8 and null becomes "", while keys go in as
                    // they are; {"level":"5 a"} becomes level=5+a. HashMap order decides the field
                    // order.
                    form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                // Enabling output makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // An HTTP error status makes getInputStream throw, so the callback gets null just
                // as for a network error.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                // A body that is not a JSON object throws here and is logged the same way, leaving
                // json null.
                json = new JSONObject(body.toString("UTF-8"));
            } catch (Exception e) {
                LogTools.e(route + " failed: " + e);
            }
            // A final copy is needed for the lambda; the callback is posted exactly once, whatever
            // happened above.
            JSONObject answer = json;
            mainHandler.post(() -> callback.accept(answer));
        });
    }
}
