/*
 * Fits one IQySplash to the DirichletSplashInnerAd contract. The constructor forwards the SDK's
 * show, click and close events to the base listener. innerShow places the splash view in the
 * container it is given. Price and extra info are read from the SDK's ad extra map, and win or
 * loss results go to IQYBidInfoReporter on its background thread.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.mcto.sspsdk.IQySplash;
import com.tapsdk.tapad.group.ads.DirichletSplashInnerAd;
import com.tapsdk.tapad.group.utils.UIUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one IQySplash. The SDK's splash view is placed in the container the aggregation layer
 * gives, and that view is handed to the listener on show.
 */
public class TapIQYSplashInnerAd extends DirichletSplashInnerAd {
    IQySplash ad;

    TapIQYSplashInnerAd(IQySplash ad) {
        this.ad = ad;
        // Set in the constructor, so events are forwarded from the moment the wrapper exists.
        ad.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Hands the listener the same splash view that innerShow added to the container.
                getListener().onShow(TapIQYSplashInnerAd.this, ad.getSplashView());
            }

            @Override
            public void onAdClick() {
                // The SDK's click gives no details, so both extra arguments are null.
                getListener().onClick(TapIQYSplashInnerAd.this, null, null);
            }

            @Override
            public void onAdClose() {
                getListener().onClose(TapIQYSplashInnerAd.this);
            }
        });
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is released.
        super.destroy();
        ad.destroy();
    }

    @Override
    protected void innerShow(Activity activity, ViewGroup container) {
        View view = ad.getSplashView();
        // Detached first, so a repeated show moves the view instead of addView throwing.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        // MATCH_PARENT on both axes makes the splash fill the container.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isValid() {
        // Validity is entirely the SDK's own answer.
        return ad.isValid();
    }

    /**
     * Reads "price" as a decimal string. A missing key, a non-String value, null extras or an
     * unparsable number all give 0.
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
        // Falls back to an empty map when either the ad or its extras are null, so the containsKey
        // calls below cannot fail.
        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();

        Map<String, Object> extraMap = new HashMap<>();
        // Keys are copied only when present, and impressionId is renamed:
        // {"impressionId":"i9","price":"150"} becomes {"request_id":"i9","price":"150"} before
        // transferExtraInfo.
        if (adExtra.containsKey("impressionId")) {
            extraMap.put("request_id", adExtra.get("impressionId"));
        }
        if (adExtra.containsKey("price")) {
            extraMap.put("price", adExtra.get("price"));
        }
        return UIUtils.transferExtraInfo(extraMap);
    }

    @Override
    public void innerWin(long winnerPrice, long secondPrice, String msrCurrency) {
        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        // A missing impressionId goes out as null, and a missing config as "" for the space id.
        // The winning price and currency are what get reported.
        IQYBidInfoReporter.reportWin((String) adExtra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, winnerPrice, msrCurrency);
    }

    @Override
    public void innerLoss(long loseReportCode, String adnId, String detailReason) {
        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        // The loss code and detailReason are reported, along with a fixed dsp id and type 1.
        IQYBidInfoReporter.reportLoss((String) adExtra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, loseReportCode, detailReason, 1);
    }
}
