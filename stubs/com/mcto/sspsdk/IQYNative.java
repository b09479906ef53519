// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides. Each load answers at once from its slot: an error for an empty code
// id, else the ad (for native ads, as many as the slot asks for).
package com.mcto.sspsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IQYNative {
    private final Context context;

    IQYNative(Context context) {
        this.context = context;
    }

    interface AdListener {
        void onError(int code, String message);
    }

    public interface BannerAdListener extends AdListener {
        void onBannerAdLoad(IQyBanner banner);
    }

    public interface FullScreenAdListener extends AdListener {
        void onFullScreenAdLoad(IQyFullScreenAd ad);
    }

    public interface QYNativeAdListener extends AdListener {
        void onNativeAdLoad(List<IQyNativeAd> ads);
    }

    public interface RewardVideoAdListener extends AdListener {
        void onRewardVideoAdLoad(IQyRewardVideoAd ad);
    }

    public interface SplashAdListener extends AdListener {
        void onSplashAdLoad(IQySplash splash);

        void onTimeout();
    }

    private static boolean refused(QyAdSlot slot, AdListener listener) {
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(2, "codeId is empty");
            return true;
        }
        return false;
    }

    /**
     * Each load calls the listener at once on the caller's thread and fails only for an empty code
     * id; the real SDK requests ads over the network and answers later.
     */
    public void loadBannerAd(QyAdSlot slot, BannerAdListener listener) {
        if (!refused(slot, listener)) listener.onBannerAdLoad(new IQyBanner(context, slot));
    }

    public void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener) {
        if (!refused(slot, listener)) listener.onFullScreenAdLoad(new IQyFullScreenAd(context, slot));
    }

    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener) {
        if (!refused(slot, listener)) listener.onRewardVideoAdLoad(new IQyRewardVideoAd(context, slot));
    }

    public void loadSplashAd(QyAdSlot slot, SplashAdListener listener) {
        if (!refused(slot, listener)) listener.onSplashAdLoad(new IQySplash(context, slot));
    }

    public void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener) {
        if (refused(slot, listener)) return;
        List<IQyNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(new IQyNativeAd(context, slot, i));
        }
        listener.onNativeAdLoad(ads);
    }
}
