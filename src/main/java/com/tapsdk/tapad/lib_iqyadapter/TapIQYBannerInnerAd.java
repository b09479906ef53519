/*
 * Wraps a loaded iQIYI banner so the aggregation layer can show it, track it and settle bids on
 * it. The constructor hooks the SDK's interaction callbacks and forwards each one to
 * getListener(). getInternalBannerView lazily builds one FrameLayout around the SDK view and
 * caches it. innerShow, the show callback and the render callback all reuse that same wrapper.
 * Price and impression id are read from the SDK's ad extra map and feed the bid value, media
 * extras and win/loss reports.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.mcto.sspsdk.IQyBanner;
import com.tapsdk.tapad.group.ads.DirichletBannerInnerAd;
import com.tapsdk.tapad.group.utils.UIUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TapIQYBannerInnerAd extends DirichletBannerInnerAd {

    /**
     * The SDK banner this wrapper owns; destroy() releases it, and every extra-map lookup reads
     * from it.
     */
    IQyBanner ad;

    TapIQYBannerInnerAd(IQyBanner ad) {
        this.ad = ad;

        // Each SDK callback maps one-to-one onto a listener event and passes this wrapper as the
        // ad.
        ad.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Passes the cached wrapper, not the raw SDK view, so the reported view matches
                // the one added to the screen.
                getListener().onShow(TapIQYBannerInnerAd.this, getInternalBannerView());
            }

            @Override
            public void onAdClick() {
                getListener().onClick(TapIQYBannerInnerAd.this, null, null);
            }

            @Override
            public void onAdClose() {
                getListener().onClose(TapIQYBannerInnerAd.this);
            }

            @Override
            public void onRenderSuccess() {
                // Without a config the render event is dropped entirely, and a missing SDK view
                // drops it as well. The size sent is the wrapper's current width and height, which
                // is whatever layout has assigned it so far.
                if (getConfig() == null) {
                    return;
                }
                View view = getInternalBannerView();
                if (view != null)
                    getListener().onRenderSuccess(TapIQYBannerInnerAd.this, view, view.getWidth(), view.getHeight());
            }

            @Override
            public void onAdStart() {
                getListener().onVideoStart(TapIQYBannerInnerAd.this);
            }

            @Override
            public void onAdStop() {
                // The SDK's stop event is reported as a pause, not an end.
                getListener().onVideoPause(TapIQYBannerInnerAd.this);
            }

            @Override
            public void onAdComplete() {
                // Completion is always reported with the value 0.
                getListener().onVideoComplete(TapIQYBannerInnerAd.this, 0);
            }

            @Override
            public void onAdPlayError() {
                // Playback errors always use code -1 with a fixed message.
                getListener().onVideoError(TapIQYBannerInnerAd.this, -1, "爱奇艺banner播放错误");
            }
        });
    }

    /**
     * Lazily created by getInternalBannerView and kept for the life of this object; stays null
     * while the SDK has no view.
     */
    FrameLayout bannerContainer = null;

    @Override
    protected synchronized View getInternalBannerView() {
        // Synchronized so two callers cannot each build a wrapper. When the SDK returns null,
        // nothing is cached, so a later call tries again.
        if (bannerContainer == null) {
            View view = ad.getBannerView();
            if (view == null) {
                return null;
            }
            bannerContainer = new FrameLayout(view.getContext());
            // The SDK view fills the wrapper, while the wrapper's own size on screen comes from
            // innerShow's layout params.
            bannerContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return bannerContainer;
    }

    @Override
    protected void innerShow(Activity activity, int position, int margin) {
        // Margins are in pixels. For example, position=1 and margin=40 pins the banner to the bottom
        // with a 40 px bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // position 0 places the banner at the top, anything else at the bottom
        if (position == 0) {
            layoutParams.setMargins(0, margin, 0, 0);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.setMargins(0, 0, 0, margin);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        View view = getInternalBannerView();
        if (view != null) {
            // A view can have only one parent, so it is removed from any previous container first;
            // otherwise addView would throw IllegalStateException when the banner is shown again.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            // Attaches to the activity's content frame, a FrameLayout, so the gravity and margins
            // above take effect.
            FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addView(view, layoutParams);
        } else {
            // No SDK view means nothing to show, which is reported as a render failure with code
            // -1.
            getListener().onRenderFail(this, null, -1, "banner view 为空");
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // Base cleanup runs first, then the SDK banner is released.
        ad.destroy();
    }

    @Override
    public boolean isValid() {
        // Always reports valid; the SDK banner's state is not consulted.
        return true;
    }

    @Override
    protected long getAAA() {
        // Bid price comes from the extra map's "price" entry, which must be a String of digits.
        // For example, "1200" yields 1200. A missing key, a non-String value or "12.5" yields 0,
        // and a null map throws inside the try and also yields 0.
        Map<String, Object> extraMap = ad.getAdExtra();
        //adExtra解析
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
        // A null ad or null extra map becomes an empty map, so both lookups below find nothing.
        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();

        // Only two keys are copied. The SDK's impressionId is renamed request_id, and price keeps
        // its name and raw value.
        Map<String, Object> extraMap = new HashMap<>();
        //requestId
        if (adExtra.containsKey("impressionId")) {
            extraMap.put("request_id", adExtra.get("impressionId"));
        }

        //价格
        if (adExtra.containsKey("price")) {
            extraMap.put("price", adExtra.get("price"));
        }
        return UIUtils.transferExtraInfo(extraMap);
    }

    @Override
    public void innerWin(long winnerPrice, long secondPrice, String msrCurrency) {
        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        // Reports with the SDK's impression id, which is null if absent. The network space id
        // comes from the config, or is an empty string when there is no config.
        IQYBidInfoReporter.reportWin((String) adExtra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, winnerPrice, msrCurrency);
    }

    @Override
    public void innerLoss(long loseReportCode, String adnId, String detailReason) {
        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        // Uses the same id and space id rules as innerWin; adnId is not passed on.
        IQYBidInfoReporter.reportLoss((String) adExtra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, loseReportCode, detailReason, 1);
    }
}
