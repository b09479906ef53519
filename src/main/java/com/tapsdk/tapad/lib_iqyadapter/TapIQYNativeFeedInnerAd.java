/*
 * Adapts one loaded iQIYI native feed ad to the Dirichlet native feed contract. The constructor
 * reads app compliance details once into fields, which later feed getComplianceInfo, getApkSize
 * and the download callbacks. registerViewForInteraction must run before any events flow: it
 * prepares the container, hands the views to the iQIYI ad, and installs click, download and video
 * listeners that forward each iQIYI callback to getListener(). Pricing and bid results are read
 * from the ad's extra map under the "price" and "impressionId" keys.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.mcto.sspsdk.IQyAppComplianceInfo;
import com.mcto.sspsdk.IQyAppDownloadListener;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyImage;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedInnerAd;
import com.tapsdk.tapad.group.ads.IDirichletAdListener;
import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.ads.entities.ImageInfo;
import com.tapsdk.tapad.group.utils.UIUtils;
import com.tapsdk.tapad.group.views.DirichletAdNativeContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fields default to the empty string so that getters return "" when compliance info is absent.
 */
public class TapIQYNativeFeedInnerAd extends DirichletNativeFeedInnerAd {

    IQyNativeAd ad;

    private long apkSize;
    private String appName = "";
    private String appVersion = "";

    private String developer = "";
    private String privacyUrl = "";
    private String permissionUrl = "";
    private String functionDescUrl = "";

    /**
     * Each map lookup sits in its own try block, so a failure on one key leaves the other fields
     * filled. If getAllInfoKV returns null, every lookup throws and is swallowed, and the defaults
     * stay. A key that is merely absent makes map.get return null, which overwrites the "" default
     * with null.
     */
    TapIQYNativeFeedInnerAd(IQyNativeAd ad) {
        this.ad = ad;
        IQyAppComplianceInfo complianceInfo = ad.getAppComplianceInfo();
        if (complianceInfo != null) {
            appName = complianceInfo.getAppName();

            Map<String, String> map = complianceInfo.getAllInfoKV();
            try {
                String sizeStr = map.get("包体大小");
                // Drops the last character of the size text and multiplies the remaining number by
                // 1024; for example "12K" gives 12 × 1024 = 12288. A null value or non-numeric
                // text leaves apkSize at 0.
                apkSize = Long.parseLong(sizeStr.substring(0, sizeStr.length() - 1)) * 1024;
            } catch (Exception ignored) {
            }
            try {
                appVersion = map.get("版本");
            } catch (Exception ignored) {
            }
            try {
                developer = map.get("开发者");
            } catch (Exception ignored) {
            }
            try {
                privacyUrl = map.get("隐私条款");
            } catch (Exception ignored) {
            }
            try {
                permissionUrl = map.get("权限列表");
            } catch (Exception ignored) {
            }
            try {
                functionDescUrl = map.get("应用功能");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public synchronized void registerViewForInteraction(Activity activity, DirichletAdNativeContainer containerView, List<View> clickViews, List<View> creativeViews, DirichletNativeFeedAd.AdInteractionListener listener) {
        // The superclass registration runs first so the listener that getListener() returns is in
        // place before any iQIYI callback can fire.
        super.registerViewForInteraction(activity, containerView, clickViews, creativeViews, listener);
        // Gives the container a fresh FrameLayout on every registration before the logo view is
        // added on top of it.
        containerView.initContainer(new FrameLayout(activity));
        //组装爱奇艺logo
        containerView.addView(activity.getLayoutInflater().inflate(R.layout.dirichlet_iqy_logo_container, null), getLogoLayoutParams(activity));

        // Null is passed for the fourth argument; clicks on any view, including creative views,
        // are reported back through this listener.
        this.ad.registerViewForInteraction(containerView, clickViews, creativeViews, null, new IQyNativeAd.IQyNativeAdInteractionListener() {
            @Override
            public void onAdClicked(View view, IQyNativeAd ad) {
                getListener().onClick(TapIQYNativeFeedInnerAd.this, view, null);
            }

            @Override
            public void onAdButtonClick(View view, IQyNativeAd ad) {
                getListener().onCreativeClick(TapIQYNativeFeedInnerAd.this, view, null);
            }

            @Override
            public void onAdShow(IQyNativeAd ad) {
                getListener().onShow(TapIQYNativeFeedInnerAd.this, containerView);
            }

            @Override
            public void onAdClose(IQyNativeAd ad) {
                getListener().onClose(TapIQYNativeFeedInnerAd.this);
            }
        });
        // The download listener keeps its state per registration. The flags make the start,
        // complete and installed events one-shot, while pause and failure clear isDownloading so a
        // later active callback reports a new start.
        ad.setDownloadListener(new IQyAppDownloadListener() {
            final AtomicBoolean isDownloading = new AtomicBoolean(false);
            final AtomicBoolean hasFinished = new AtomicBoolean(false);
            final AtomicBoolean hasInstalled = new AtomicBoolean(false);
            long curBytes = 0;

            @Override
            public void onDownloadActive(float percent, String name) {
                if (isDownloading.compareAndSet(false, true)) {
                    getListener().onDownloadStart(TapIQYNativeFeedInnerAd.this,
                                                  apkSize, name, "");
                }

                // percent is scaled by 100 for the progress value and multiplied by apkSize for
                // the byte count; for example, percent 0.25 with apkSize 12288 gives progress 25
                // and curBytes 3072.
                int progress = (int) (percent * 100);
                curBytes = (long) (apkSize * percent);

                getListener().onDownloadProgress(TapIQYNativeFeedInnerAd.this,
                                                 apkSize, apkSize, progress, name);

            }

            @Override
            public void onDownloadPaused(float percent, String name) {
                // Clearing the flag lets the next onDownloadActive report onDownloadStart again
                // after a resume.
                isDownloading.set(false);

                long bytes = (long) (apkSize * percent);

                getListener().onDownloadPause(TapIQYNativeFeedInnerAd.this,
                                              apkSize, apkSize, bytes, name, "");
            }

            @Override
            public void onDownloadFailed(String name) {
                isDownloading.set(false);

                getListener().onDownloadError(TapIQYNativeFeedInnerAd.this,
                                              apkSize, apkSize, curBytes, name, "", - 1, "");
            }

            @Override
            public void onDownloadFinished(String name) {
                if (hasFinished.compareAndSet(false, true)) {
                    getListener().onDownloadComplete(TapIQYNativeFeedInnerAd.this,
                                                     apkSize, apkSize, name, "");
                }
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onInstalled(String name) {
                if (hasInstalled.compareAndSet(false, true)) {
                    getListener().onInstalled(TapIQYNativeFeedInnerAd.this,
                                              apkSize, name, "");
                }
            }
        });

        this.ad.setAppVideoAdListener(new IQyNativeAd.IQyVideoAdListener() {

            // Holds the latest total reported by onProgressUpdate, so onVideoAdComplete reports 0
            // if no progress update arrived first.
            long duration;

            @Override
            public void onVideoLoad(IQyNativeAd ad) {
                getListener().onVideoPrepared(TapIQYNativeFeedInnerAd.this);
            }

            @Override
            public void onVideoAdContinuePlay(IQyNativeAd ad) {

            }

            @Override
            public void onVideoError(IQyNativeAd ad, int what, int extra) {
                // The integer extra value is passed on as the error message text.
                getListener().onVideoError(TapIQYNativeFeedInnerAd.this, what, String.valueOf(extra));
            }

            @Override
            public void onVideoAdStartPlay(IQyNativeAd ad) {
                getListener().onVideoStart(TapIQYNativeFeedInnerAd.this);
            }

            @Override
            public void onVideoAdPaused(IQyNativeAd ad) {
                getListener().onVideoPause(TapIQYNativeFeedInnerAd.this);
            }

            @Override
            public void onVideoAdComplete(IQyNativeAd ad) {
                getListener().onVideoComplete(TapIQYNativeFeedInnerAd.this, duration);
            }

            @Override
            public void onProgressUpdate(IQyNativeAd ad, long total, long position) {
                duration = total;
            }
        });
    }

    @Override
    protected View getInternalAdView() {
        return ad.getAdView();
    }

    /**
     * Returns the bid price parsed from the "price" extra. A missing key, a null map, a non-String
     * value or unparsable text all end in 0, because every access after getAdExtra is inside the
     * try block.
     */
    @Override
    protected long getAAA() {
        Map<String, Object> extraMap = ad.getAdExtra();
        try {
            if (extraMap.containsKey("price")) {
                return Long.parseLong((String) extraMap.get("price"));
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    @Override
    protected Map<String, Object> getMediaExtraInfo() {
        // A null ad or null extra map falls back to an empty map, so the result then carries
        // neither key.
        Map<String, Object> extra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        Map<String, Object> mediaExtra = new HashMap<>();
        if (extra.containsKey("impressionId")){
            // The iQIYI "impressionId" is republished under the key "request_id".
            mediaExtra.put("request_id", extra.get("impressionId"));
        }
        if (extra.containsKey("price")){
            mediaExtra.put("price", extra.get("price"));
        }
        return UIUtils.transferExtraInfo(mediaExtra);
    }

    @Override
    public void innerWin(long actualCpmPriceFen, long secCpmPriceFen, String adn) {
        Map<String, Object> extra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        IQYBidInfoReporter.reportWin((String) extra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, actualCpmPriceFen, adn);
    }

    @Override
    public void innerLoss(long loseCpmPriceFen, String lossAdnName, String reason) {
        Map<String, Object> extra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        IQYBidInfoReporter.reportLoss((String) extra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, loseCpmPriceFen, reason, 1);
    }

    @Override
    public int getInteractionType() {
        // Maps the iQIYI click-through type to the adapter's interaction type: 0 becomes 3, 11
        // becomes 1, 14 becomes 2, and any other value becomes 0.
        switch (ad.getClickThroughType()) {
            case 0:
                return 3;
            case 11:
                return 1;
            case 14:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        // The anonymous object reads the fields each time it is called, so it reflects the values
        // set in the constructor; the ad logo icon URL is always "".
        return new ComplianceInfo() {
            @Override
            public String getAppName() {
                return appName;
            }

            @Override
            public String getAppVersion() {
                return appVersion;
            }

            @Override
            public String getDeveloperName() {
                return developer;
            }

            @Override
            public String getPrivacyUrl() {
                return privacyUrl;
            }

            @Override
            public String getFunctionDescUrl() {
                return functionDescUrl;
            }

            @Override
            public String getPermissionUrl() {
                return permissionUrl;
            }

            @Override
            public String getAdLogIconUrl() {
                return "";
            }
        };
    }

    @Override
    public String getIconUrl() {
        if (ad.getIcon() == null) {
            return "";
        }
        return ad.getIcon().getHttpUrl();
    }

    @Override
    public List<ImageInfo> getImageInfoList() {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        QyImage imageInfo = ad.getCoverImage();
        if (imageInfo != null) {
            ImageInfo image = new ImageInfo();
            image.imageUrl = imageInfo.getHttpUrl();
            imageInfoList.add(image);
        }
        return imageInfoList;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        // The description slot is filled with the DSP name rather than a text body.
        return ad.getDspName();
    }

    @Override
    public String getApkSize() {
        // Gives the byte count computed in the constructor as text, for example "12288", or "0" if
        // it was not parsed.
        return String.valueOf(apkSize);
    }

    @Override
    public long getApkSizeBytes() {
        return apkSize;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public float getScore() {
        return 0;
    }
}
