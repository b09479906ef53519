/*
 * Drives the game's activity from a JVM test the way the Unity engine would, and prints what comes
 * back. run starts the server, binds both view services, launches the activity and accepts the
 * privacy dialog. Then, for each entry in -Dcalls, it invokes the named method by reflection,
 * pumps the main looper, fills in the login dialog if one is showing, opens every page the
 * activity started, and prints only the messages logged since the last print. All Android work
 * waits on Robolectric's paused main looper, so every step that can post UI work is followed by an
 * idle.
 */
package com.norterex.yf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import com.dalnezo.gp.SdkTool.DalnezoUtil;
import com.dalnezo.gp.service.FloatViewService;
import com.dalnezo.gp.service.TapCommentViewService;
import com.dalnezo.server.SdkServer;
import com.dalnezo.usdklib.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game's start. It plays Unity's part and no more, under Robolectric: it starts the game-server
 * stand-in, hands both view services' binders to Robolectric, launches UnityPlayerActivity and
 * agrees to the privacy dialog, then calls the activity's methods named in -Dcalls (calls split by
 * ";", a name and its arguments split by spaces), types -Daccount and -Dpassword into the login
 * dialog when it shows, opens the pages the game starts, and prints every message Unity receives.
 * README: mvn -q test -Dtest=UnityHostExample -Dcalls="..." -Daccount=... -Dpassword=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    static SdkServer startServer() throws Exception {
        // Hands SdkServer the manifest value that DalnezoUtil.onResetUgameUtil also stores as
        // LOGINURL; getDatainfo gives "" when the key is missing.
        return SdkServer.start(DalnezoUtil.getDatainfo(RuntimeEnvironment.getApplication(), "LOGINURL"));
    }

    /** Launches the activity as Android would, with both view services bound to their real binders. */
    static ActivityController<UnityPlayerActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Each service is created and its binder registered before the activity is built, because
        // setup() runs create, start and resume, and a bindService made there for these intents
        // must find its binder already registered.
        for (Class<? extends Service> service : List.of(FloatViewService.class, TapCommentViewService.class)) {
            Intent intent = new Intent(app, service);
            IBinder binder = Robolectric.setupService(service).onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
        }
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Runs whatever the activity posted during setup, such as service connection callbacks,
        // before the caller looks for dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Acts only on the most recently created dialog, so id must belong to it; idling afterwards
     * runs whatever the click handler posted.
     */
    static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the login dialog and taps login. */
    static void typeLogin(String account, String password) {
        // The latest dialog must be the login dialog; run checks for login_account before it calls
        // this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.login_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
        click(R.id.btn_login);
    }

    /** Runs the main thread's work until done holds or the time is up, for answers from other threads. */
    static boolean settle(BooleanSupplier done, long millis) throws InterruptedException {
        // Polls every 20 ms, and each round idles the main looper so that answers posted from
        // background threads, such as DalnezoUtil's request callbacks, run before done is tested.
        // With millis 1000 that is at most about 50 rounds; with millis 0 it returns false without
        // idling.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Every message Unity has received, as "<GameObject>.<method> <json>". */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Opens the next of this project's pages that the activity started, as Android would; null when there is none. */
    static Activity openStarted(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, which is what lets the loop in run
        // end.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component, such as an implicit one, cannot be built here, so it ends
        // the search as if none were left.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Calls the activity's method by name as Unity's C# does, turning each text into its parameter's type. */
    static void call(Activity activity, String name, String[] args) throws Exception {
        // getMethods lists only public methods, inherited ones included; the first whose name and
        // argument count match wins, and their order is unspecified when overloads share a count.
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // Example: for parameters (int, Map, String), the words 7, {"k":1} and abc
                    // become Integer 7, a Map parsed by Gson, and "abc". Non-numeric text for an
                    // int throws NumberFormatException.
                    values[i] = type == int.class ? Integer.valueOf(args[i]) : type == Map.class ? new Gson().fromJson(args[i], Map.class) : args[i];
                }
                method.invoke(activity, values);
                return;
            }
        }
        // Also reached when the method exists but is not public or takes a different number of
        // arguments.
        throw new IllegalArgumentException("no method " + name + " with " + args.length + " arguments");
    }

    @Test
    public void run() throws Exception {
        // The server starts first and is stopped in finally, so a failing call does not leave it
        // running.
        SdkServer server = startServer();
        try {
            ActivityController<UnityPlayerActivity> controller = launch();
            UnityPlayerActivity activity = controller.get();
            click(R.id.btn_agree);
            // Prints what was sent during launch and keeps that count as the starting point for
            // the next print.
            int printed = print(0);
            for (String line : System.getProperty("calls", "").split(";")) {
                // Example: " pay 6  abc " trims and splits into the name "pay" and the arguments
                // ["6", "abc"], so no argument can contain whitespace, JSON included.
                String[] words = line.trim().split("\\s+");
                // An empty -Dcalls, a trailing ";" or a blank entry splits to a single "", which
                // is skipped.
                if (words[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                call(activity, words[0], Arrays.copyOfRange(words, 1, words.length));
                // The supplier never holds, so this always pumps for the full second, giving
                // background answers time to run before dialogs are inspected.
                settle(() -> false, 1000);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.login_account) != null) {
                    typeLogin(System.getProperty("account", ""), System.getProperty("password", ""));
                    settle(() -> false, 1000);
                }
                // Opens queued pages one by one and pumps a second after each; only the activity's
                // own queue is read, so pages started by those pages are not opened.
                for (Activity page; (page = openStarted(activity)) != null; ) {
                    System.out.println("opened " + page.getClass().getSimpleName());
                    settle(() -> false, 1000);
                }
                printed = print(printed);
            }
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Prints from index from onward and returns the new total: with 2 printed and 5 logged, it
     * prints the last 3 and returns 5. The log only grows, so from never exceeds its size.
     */
    private static int print(int from) {
        List<String> messages = messages();
        for (String message : messages.subList(from, messages.size())) {
            System.out.println("Unity <- " + message);
        }
        return messages.size();
    }
}
