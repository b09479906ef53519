/*
 * Drives the iQiyi adapter's load runnables and inner ads under Robolectric and checks, as one
 * ordered list of callback strings, what each ad type reports. Each test calls init, which sets
 * TapIQYManagerHolder.initSuccess, then load, which hands back the loaded inner ads. The shared
 * calls list records every callback in the order it fired, so each assertion compares a whole
 * sequence. setUp clears the init flag and builds a fresh activity, whose content frame takes the
 * banner and splash views. The last tests read the ad's extras for price and media info, and send
 * win and loss notices to a local HTTP receiver.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import static com.tapsdk.tapad.lib_iqyadapter.IqyAdapterExample.init;
import static com.tapsdk.tapad.lib_iqyadapter.IqyAdapterExample.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mcto.sspsdk.IQyNativeAd;
import com.sun.net.httpserver.HttpServer;
import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.views.DirichletAdNativeContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IqyAdapterTest {
    /**
     * Each callback as a short string, in firing order; it is compared whole, so a missing, extra
     * or reordered callback fails the test.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private FrameLayout content;

    @Before
    public void setUp() {
        // initSuccess is static and outlives each test, so it is reset here; without this,
        // loadsBeforeInitFail would pass or fail depending on test order.
        TapIQYManagerHolder.initSuccess.set(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // android.R.id.content is the activity's root FrameLayout; the banner is added here and
        // the splash is shown into it.
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void initSucceedsAndOpensLoads() {
        init(activity, calls);
        assertEquals(List.of("onInitSuccess"), calls);
        assertTrue(TapIQYManagerHolder.initSuccess.get());
    }

    @Test
    public void loadsBeforeInitFail() {
        // Before init every loader fails at once and returns no ads. Banner, interstitial and
        // native report code 9999, while rewarded and splash report -1 with different message
        // text.
        assertTrue(load(new TapIQYBannerLoadRunnable(), activity, "7", calls).isEmpty());
        load(new TapIQYInterstitialAdLoadRunnable(), activity, "7", calls);
        load(new TapIQYNativeFeedAdLoadRunnable(), activity, "7", calls);
        load(new TapIQYRewardedAdLoadRunnable(), activity, "7", calls);
        load(new TapIQYSplashAdLoadRunnable(), activity, "7", calls);
        assertEquals(List.of("onLoadFail 9999 请初始化SDK", "onLoadFail 9999 请初始化SDK", "onLoadFail 9999 请初始化SDK",
                "onLoadFail -1 请初始化sdk", "onLoadFail -1 请初始化sdk"), calls);
    }

    @Test
    public void bannerShowsAtTheBottomWithItsMargin() {
        init(activity, calls);
        TapIQYBannerInnerAd ad = (TapIQYBannerInnerAd) load(new TapIQYBannerLoadRunnable(), activity, "7", calls).get(0);
        // With position 1 the banner sits at the bottom with bottom margin 40, as the next
        // assertions check; position 0 later moves it to the top.
        ad.innerShow(activity, 1, 40);
        View banner = content.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(40, params.bottomMargin);
        // A second show reuses the view already in content instead of adding another, so the child
        // count stays 1 and only the gravity changes.
        ad.innerShow(activity, 0, 10);
        assertEquals(1, content.getChildCount());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        ((FrameLayout) banner).getChildAt(0).performClick();
        // Render and show appear once although innerShow ran twice, and the tap on the wrapper's
        // child reaches onClick.
        assertEquals(List.of("onInitSuccess", "onRenderSuccess FrameLayout 0 0", "onShow FrameLayout", "onClick null null"), calls);
    }

    @Test
    public void interstitialShowsOnceThenFailsToRender() {
        init(activity, calls);
        TapIQYInterstitialInnerAd ad = (TapIQYInterstitialInnerAd) load(new TapIQYInterstitialAdLoadRunnable(), activity, "7", calls).get(0);
        assertTrue(ad.isValid());
        // The first show reports show, video complete and close within one call; the second finds
        // the ad spent, and the adapter reports that as a render failure with code 3.
        ad.innerShow(activity);
        ad.innerShow(activity);
        assertEquals(List.of("onInitSuccess", "onShow null", "onVideoComplete 0", "onClose", "onRenderFail null 3 ad already shown"), calls);
    }

    @Test
    public void rewardedVerifiesTheRequestedReward() {
        init(activity, calls);
        TapIQYRewardedVideoInnerAd ad = (TapIQYRewardedVideoInnerAd) load(new TapIQYRewardedAdLoadRunnable(), activity, "7", calls).get(0);
        ad.innerShowRewardVideoAd(activity);
        // codebitShow with the activity is recorded before the SDK callbacks, and the reward check
        // reports verified with amount 5.
        assertEquals(List.of("onInitSuccess", "codebitShow " + activity, "onShow null", "onVideoComplete 0",
                "onRewardVerify true 5 金币 0 ", "onClose"), calls);
        // After destroy the ad must report itself invalid.
        ad.destroy();
        assertTrue(!ad.isValid());
    }

    @Test
    public void splashShowsInItsContainerUntilItsCountdownEnds() {
        init(activity, calls);
        TapIQYSplashInnerAd ad = (TapIQYSplashInnerAd) load(new TapIQYSplashAdLoadRunnable(), activity, "7", calls).get(0);
        ad.innerShow(activity, content);
        assertEquals(List.of("onInitSuccess", "onShow TextView"), calls);
        // The splash closes by itself after its countdown; idling the main looper for 3 seconds
        // runs that delayed close, which also leaves the ad invalid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("onClose", calls.get(2));
        assertTrue(!ad.isValid());
    }

    @Test
    public void nativeFeedCarriesLogoComplianceDownloadAndVideo() {
        init(activity, calls);
        List<?> ads = load(new TapIQYNativeFeedAdLoadRunnable(), activity, "7", calls);
        // loadNativeAd builds one ad per slot adCount, so two ads here mean the loader asked for
        // two.
        assertEquals(2, ads.size());
        TapIQYNativeFeedInnerAd ad = (TapIQYNativeFeedInnerAd) ads.get(0);
        ComplianceInfo info = ad.getComplianceInfo();
        // App name is the title plus " app", the version is "1.0." plus the ad's index (0 here),
        // and the three links carry the code id 7.
        assertEquals("iQIYI 7 #0 app|1.0.0|iQIYI stand-in|https://ad.example/7/privacy|https://ad.example/7/permissions|https://ad.example/7/functions",
                String.join("|", info.getAppName(), info.getAppVersion(), info.getDeveloperName(), info.getPrivacyUrl(),
                        info.getPermissionUrl(), info.getFunctionDescUrl()));
        // The size entry "12M" in the info map becomes 12288, that is 12 × 1024.
        assertEquals("12288", ad.getApkSize());

        DirichletAdNativeContainer container = new DirichletAdNativeContainer(activity);
        Button install = new Button(activity);
        TextView title = new TextView(activity);
        // title is passed as a click view and install as a creative view; registration adds two
        // children to the container, as checked next.
        ad.registerViewForInteraction(activity, container, List.of(title), List.of(install), null);
        assertEquals(2, container.getChildCount());
        container.addView(ad.getInternalAdView());
        // Show and the video callbacks are expected only once the container, holding the ad view,
        // is in the activity's content; they come before the clicks in the list.
        content.addView(container);
        title.performClick();
        // clickThroughType is 0 by default, so this creative tap also runs the whole download:
        // start, progress at 50 and 100, complete and installed, each with size 12288 and the app
        // name.
        install.performClick();
        assertEquals(List.of("onInitSuccess", "onShow DirichletAdNativeContainer", "onVideoPrepared", "onVideoStart",
                "onVideoComplete 15000", "onClick TextView null", "onCreativeClick Button null", "onDownloadStart 12288 iQIYI 7 #0 app ",
                "onDownloadProgress 12288 12288 50 iQIYI 7 #0 app", "onDownloadProgress 12288 12288 100 iQIYI 7 #0 app",
                "onDownloadComplete 12288 12288 iQIYI 7 #0 app ", "onInstalled 12288 iQIYI 7 #0 app "), calls);

        IQyNativeAd qyAd = ad.ad;
        // clickThroughType is a public field, so each type is set directly and mapped: 0 gives 3,
        // 11 gives 1, 14 gives 2 and 5 gives 0.
        int[] types = {0, 11, 14, 5};
        int[] mapped = new int[4];
        for (int i = 0; i < 4; i++) {
            qyAd.clickThroughType = types[i];
            mapped[i] = ad.getInteractionType();
        }
        assertEquals("[3, 1, 2, 0]", java.util.Arrays.toString(mapped));
    }

    @Test
    public void priceIsReadFromWholeNumbersOnly() throws Exception {
        init(activity, calls);
        TapIQYBannerInnerAd ad = (TapIQYBannerInnerAd) load(new TapIQYBannerLoadRunnable(), activity, "7", calls).get(0);
        // getAdExtra gives the ad's own map, so the puts below change what getAAA reads.
        Map<String, Object> extra = ad.ad.getAdExtra();
        extra.put("price", "120");
        // Only a whole-number price string counts: "120" gives 120, while "12.5" and a missing
        // price both give 0.
        assertEquals(120, ad.getAAA());
        // The impression id goes out as request_id, and the price string is passed through only
        // while it is present.
        assertEquals(Map.of("request_id", extra.get("impressionId"), "price", "120"), ad.getMediaExtraInfo());
        extra.put("price", "12.5");
        assertEquals(0, ad.getAAA());
        extra.remove("price");
        assertEquals(0, ad.getAAA());
        assertEquals(Map.of("request_id", extra.get("impressionId")), ad.getMediaExtraInfo());
        // The SDK may give no extras at all.
        Field extras = Class.forName("com.mcto.sspsdk.QyAd").getDeclaredField("extra");
        extras.setAccessible(true);
        // With the extra field set to null by reflection, both getters fall back without throwing:
        // price 0 and an empty map.
        extras.set(ad.ad, null);
        assertEquals(0, ad.getAAA());
        assertEquals(Map.of(), ad.getMediaExtraInfo());
    }

    @Test
    public void winAndLossReachTheReceiver() throws Exception {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Each notice the receiver gets arrives in the queue as its form string.
        HttpServer receiver = IqyAdapterExample.bidReceiver(received::add);
        try {
            init(activity, calls);
            TapIQYInterstitialInnerAd ad = (TapIQYInterstitialInnerAd) load(new TapIQYInterstitialAdLoadRunnable(), activity, "7", calls).get(0);
            String impression = (String) ad.ad.getAdExtra().get("impressionId");
            // Price 150 and the currency appear in the form; the 120 argument does not.
            ad.innerWin(150, 120, "CNY");
            assertEquals("result=win&impression_id=" + impression + "&space_id=7&dsp_id=5564&price=150&currency=CNY",
                    received.poll(5, TimeUnit.SECONDS));
            // Loss sends code 102 and the form-encoded reason ("low price" becomes low+price) with
            // type=1; the "other" argument does not appear.
            ad.innerLoss(102, "other", "low price");
            assertEquals("result=loss&impression_id=" + impression + "&space_id=7&dsp_id=5564&loss_code=102&reason=low+price&type=1",
                    received.poll(5, TimeUnit.SECONDS));
        } finally {
            // The finally stops the receiver even when an assertion fails, so no server is left
            // running after the test.
            receiver.stop(0);
        }
    }
}
