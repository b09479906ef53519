/*
 * Drives the adapter's five load runnables end to end under Robolectric and prints what happens.
 * The bid receiver is started and its address written into IQYBidInfoReporter before init
 * registers the media. For each ad type, load hands the runnable one fixed request and a recording
 * listener, and run shows each returned ad in one plain activity, then reports a win or a loss.
 * Every callback, load failure and summary line passes through the calls list, whose add also
 * prints, so the output keeps the order in which things happened.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletBannerInnerAd;
import com.tapsdk.tapad.group.ads.DirichletInnerAd;
import com.tapsdk.tapad.group.ads.DirichletInterstitialInnerAd;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedInnerAd;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoInnerAd;
import com.tapsdk.tapad.group.ads.DirichletSplashInnerAd;
import com.tapsdk.tapad.group.ads.IDirichletAdListener;
import com.tapsdk.tapad.group.config.AdNetworkConfig;
import com.tapsdk.tapad.group.config.MediaConfig;
import com.tapsdk.tapad.group.config.SpaceConfig;
import com.tapsdk.tapad.group.model.AdLoadRunnable;
import com.tapsdk.tapad.group.views.DirichletAdNativeContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The adapter's start. It plays the aggregation SDK's part and no more: it calls
 * TapIQYManagerHolder.init, then each of the five load runnables with the space id given as
 * -DspaceId, shows what loaded in an activity under Robolectric, reports each ad's win (the second
 * native ad's loss) to a bid receiver on 127.0.0.1, and prints every callback and bid report.
 * README: mvn -q test -Dtest=IqyAdapterExample -DspaceId=...
 */
@RunWith(RobolectricTestRunner.class)
public class IqyAdapterExample {

    /** A listener that adds each callback to calls: its name, then its arguments after the ad. */
    static IDirichletAdListener recorder(List<String> calls) {
        // A dynamic proxy answers every method of the listener interface, so any callback is
        // recorded without a matching method here; each one returns null.
        return (IDirichletAdListener) Proxy.newProxyInstance(IDirichletAdListener.class.getClassLoader(),
                new Class<?>[]{IDirichletAdListener.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    // Starts at 1 because args[0] is the ad, and a View argument is shown by its
                    // class name only. Example: a call m(ad, 3, aTextView) is recorded as "m 3
                    // TextView".
                    for (int i = 1; i < args.length; i++) {
                        call.append(' ').append(args[i] instanceof View ? args[i].getClass().getSimpleName() : args[i]);
                    }
                    calls.add(call.toString());
                    return null;
                });
    }

    static void init(Context context, List<String> calls) {
        MediaConfig media = new MediaConfig();
        media.mediaId = "1000200";
        media.mediaName = "yf";
        // The result only shows up in calls; nothing waits for it, so run goes on to load whether
        // init succeeds or not.
        new TapIQYManagerHolder().init(context, media, new IAdIpc.IInitListener() {
            @Override
            public void onInitSuccess() {
                calls.add("onInitSuccess");
            }

            @Override
            public void onInitFail(int code, String message) {
                calls.add("onInitFail " + code + " " + message);
            }
        });
    }

    /** Loads as the SDK does, for a space of two ads, and returns what loaded; a failure goes to calls. */
    static <T extends DirichletInnerAd> List<T> load(AdLoadRunnable<T> runnable, Context context, String spaceId, List<String> calls) {
        // The same request, with a reward name and an amount of 5, is sent for every ad type.
        DirichletAdRequest request = new DirichletAdRequest.Builder().withRewardName("金币").withRewardAmount(5).build();
        List<T> loaded = new ArrayList<>();
        runnable.load(context, new AdNetworkConfig(spaceId, 3000, new SpaceConfig(2, 1, true)), request, recorder(calls),
                new IAdIpc.IAdLoadListener<T>() {
                    @Override
                    public void onLoadSuccess(List<T> ads) {
                        // loaded is filled only here, so the list holds the ads delivered before
                        // load returns. After onLoadFail it stays empty, and run's loop for that
                        // type does nothing.
                        loaded.addAll(ads);
                    }

                    @Override
                    public void onLoadFail(int code, String message) {
                        calls.add("onLoadFail " + code + " " + message);
                    }
                });
        return loaded;
    }

    /** A bid receiver on 127.0.0.1 that hands each report's query to onReport; the reporter's address points at it. */
    static HttpServer bidReceiver(Consumer<String> onReport) throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/bid", exchange -> {
            // The query is passed on raw, exactly as the reporter encoded it.
            onReport.accept(exchange.getRequestURI().getRawQuery());
            // Status 204 with length -1 sends no body; closing the exchange completes the
            // response.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        // A static field read by the reporter, so this must run before the first innerWin or
        // innerLoss; every later report in this JVM is sent here.
        IQYBidInfoReporter.reportUrl = "http://127.0.0.1:" + receiver.getAddress().getPort() + "/bid";
        return receiver;
    }

    @Test
    public void run() throws Exception {
        String spaceId = System.getProperty("spaceId", "1001");
        // An ArrayList whose add also prints, so each line appears the moment it is recorded.
        List<String> calls = new ArrayList<String>() {
            @Override
            public boolean add(String call) {
                System.out.println(call);
                return super.add(call);
            }
        };
        HttpServer receiver = bidReceiver(query -> System.out.println("bid report received: " + query));
        // One plain activity hosts every ad; content is its root FrameLayout, where the native and
        // splash ads are placed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        init(activity, calls);

        // The casts reach the concrete adapter classes for getAAA and the show methods. The getAAA
        // value is both printed and passed as innerWin's first argument, with CNY as the currency
        // code.
        for (DirichletBannerInnerAd ad : load(new TapIQYBannerLoadRunnable(), activity, spaceId, calls)) {
            calls.add("banner loaded, price " + ((TapIQYBannerInnerAd) ad).getAAA() + ", shown at the bottom");
            ((TapIQYBannerInnerAd) ad).innerShow(activity, 1, 40);
            ad.innerWin(((TapIQYBannerInnerAd) ad).getAAA(), 0, "CNY");
        }
        for (DirichletInterstitialInnerAd ad : load(new TapIQYInterstitialAdLoadRunnable(), activity, spaceId, calls)) {
            calls.add("interstitial loaded, price " + ((TapIQYInterstitialInnerAd) ad).getAAA() + ", shown");
            ((TapIQYInterstitialInnerAd) ad).innerShow(activity);
            ad.innerWin(((TapIQYInterstitialInnerAd) ad).getAAA(), 0, "CNY");
        }
        // Kept as a list so the loop can tell the first ad from the rest by identity.
        List<DirichletNativeFeedInnerAd> feeds = load(new TapIQYNativeFeedAdLoadRunnable(), activity, spaceId, calls);
        for (DirichletNativeFeedInnerAd ad : feeds) {
            calls.add("native feed loaded: " + ad.getTitle() + ", app " + ad.getComplianceInfo().getAppName()
                    + " " + ad.getApkSizeBytes() + " bytes, interaction type " + ad.getInteractionType() + ", shown, install tapped");
            DirichletAdNativeContainer container = new DirichletAdNativeContainer(activity);
            TextView title = new TextView(activity);
            Button install = new Button(activity);
            // Registration happens before the views are attached, with title in the first list and
            // install in the second. The adapter's own view, the title and the button then go into
            // the container, which joins the activity's content.
            ad.registerViewForInteraction(activity, container, List.of(title), List.of(install), null);
            container.addView(((TapIQYNativeFeedInnerAd) ad).getInternalAdView());
            container.addView(title);
            container.addView(install);
            content.addView(container);
            // The tap comes after the container is attached, so it goes through whatever listener
            // registration left on the button.
            install.performClick();
            // When two ads load, one wins and one loses, so both report paths reach the receiver
            // in a single run.
            if (ad == feeds.get(0)) {
                ad.innerWin(((TapIQYNativeFeedInnerAd) ad).getAAA(), 0, "CNY");
            } else {
                ad.innerLoss(1, "other", "outbid");
            }
        }
        for (DirichletRewardVideoInnerAd ad : load(new TapIQYRewardedAdLoadRunnable(), activity, spaceId, calls)) {
            calls.add("rewarded loaded, price " + ((TapIQYRewardedVideoInnerAd) ad).getAAA() + ", shown");
            ((TapIQYRewardedVideoInnerAd) ad).innerShowRewardVideoAd(activity);
            ad.innerWin(((TapIQYRewardedVideoInnerAd) ad).getAAA(), 0, "CNY");
        }
        for (DirichletSplashInnerAd ad : load(new TapIQYSplashAdLoadRunnable(), activity, spaceId, calls)) {
            calls.add("splash loaded, price " + ((TapIQYSplashInnerAd) ad).getAAA() + ", shown for its countdown");
            ((TapIQYSplashInnerAd) ad).innerShow(activity, content);
            // Moves the paused main looper's clock on by 3 seconds, so delayed work the splash
            // posted, such as a countdown, runs before its win is reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ad.innerWin(((TapIQYSplashInnerAd) ad).getAAA(), 0, "CNY");
        }
        // Gives reports still being sent a second to reach the receiver; stop(0) then closes it
        // without waiting for open exchanges.
        Thread.sleep(1000);
        receiver.stop(0);
    }
}
