// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides. Each ad offers an app of 12 MB. Its container on screen reports
// show; a tap on a click view reports a click; a tap on a creative view reports a button click
// and, for a download ad (click-through type 0), downloads the app (half, all, finished,
// installed). Its video plays through once its view is on screen.
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IQyNativeAd extends QyAd {
    public int clickThroughType = 0;
    private final String title;
    private final IQyAppComplianceInfo complianceInfo;
    private IQyAppDownloadListener downloadListener;
    private IQyVideoAdListener videoListener;
    private View adView;

    public interface IQyNativeAdInteractionListener {
        void onAdClicked(View view, IQyNativeAd ad);

        void onAdButtonClick(View view, IQyNativeAd ad);

        void onAdShow(IQyNativeAd ad);

        void onAdClose(IQyNativeAd ad);
    }

    public interface IQyVideoAdListener {
        void onVideoLoad(IQyNativeAd ad);

        void onVideoAdContinuePlay(IQyNativeAd ad);

        void onVideoError(IQyNativeAd ad, int what, int extra);

        void onVideoAdStartPlay(IQyNativeAd ad);

        void onVideoAdPaused(IQyNativeAd ad);

        void onVideoAdComplete(IQyNativeAd ad);

        void onProgressUpdate(IQyNativeAd ad, long total, long position);
    }

    IQyNativeAd(Context context, QyAdSlot slot, int index) {
        super(context, slot);
        title = "iQIYI " + slot.codeId + " #" + index;
        Map<String, String> info = new LinkedHashMap<>();
        info.put("包体大小", "12M");
        info.put("版本", "1.0." + index);
        info.put("开发者", "iQIYI stand-in");
        info.put("隐私条款", "https://ad.example/" + slot.codeId + "/privacy");
        info.put("权限列表", "https://ad.example/" + slot.codeId + "/permissions");
        info.put("应用功能", "https://ad.example/" + slot.codeId + "/functions");
        complianceInfo = new IQyAppComplianceInfo(title + " app", info);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View closeView, IQyNativeAdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                listener.onAdButtonClick(v, this);
                // The whole download runs inside the tap with no transfer; the real SDK downloads
                // in the background and reports progress over time.
                if (clickThroughType == 0 && downloadListener != null) {
                    String name = complianceInfo.getAppName();
                    downloadListener.onDownloadActive(0.5f, name);
                    downloadListener.onDownloadActive(1f, name);
                    downloadListener.onDownloadFinished(name);
                    downloadListener.onInstalled(name);
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> listener.onAdClose(this));
        }
        whenShown(container, () -> listener.onAdShow(this));
    }

    public void setDownloadListener(IQyAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setAppVideoAdListener(IQyVideoAdListener listener) {
        videoListener = listener;
    }

    public View getAdView() {
        if (adView == null) {
            adView = placeholder(title, 0xFF37474F);
            // Load, start, progress and complete are all reported at once, with a fixed 15000
            // total; the real SDK reports them as playback goes on.
            whenShown(adView, () -> {
                videoListener.onVideoLoad(this);
                videoListener.onVideoAdStartPlay(this);
                videoListener.onProgressUpdate(this, 15000, 15000);
                videoListener.onVideoAdComplete(this);
            });
        }
        return adView;
    }

    public IQyAppComplianceInfo getAppComplianceInfo() {
        return complianceInfo;
    }

    public int getClickThroughType() {
        return clickThroughType;
    }

    public QyImage getIcon() {
        return new QyImage("https://ad.example/" + slot.codeId + "/icon.png");
    }

    public QyImage getCoverImage() {
        return new QyImage("https://ad.example/" + slot.codeId + "/cover.png");
    }

    public String getTitle() {
        return title;
    }

    public String getDspName() {
        return "iQIYI";
    }
}
