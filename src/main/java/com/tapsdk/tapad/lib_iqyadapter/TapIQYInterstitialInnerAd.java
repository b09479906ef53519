/*
 * Wraps a loaded iQIYI full-screen ad as an interstitial for the aggregation layer. The
 * constructor forwards the SDK's interaction events to getListener(). innerShow hands display to
 * the SDK with the caller's activity, and isValid asks the SDK directly. Price and impression id
 * come from the SDK's extra map and feed the bid value, media extras and win/loss reports, the
 * same way as in the banner wrapper.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;

import com.mcto.sspsdk.IQyFullScreenAd;
import com.tapsdk.tapad.group.ads.DirichletInterstitialInnerAd;
import com.tapsdk.tapad.group.utils.UIUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TapIQYInterstitialInnerAd extends DirichletInterstitialInnerAd {
    IQyFullScreenAd ad;

    TapIQYInterstitialInnerAd(IQyFullScreenAd ad) {
        this.ad = ad;
        ad.setAdInteractionListener(new IQyFullScreenAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                // No view is passed, since the SDK presents the ad itself.
                getListener().onShow(TapIQYInterstitialInnerAd.this, null);
            }

            @Override
            public void onAdClick() {
                getListener().onClick(TapIQYInterstitialInnerAd.this, null, null);

            }

            @Override
            public void onError(int code, String message) {
                // SDK errors are reported as render failures carrying the SDK's own code and
                // message.
                getListener().onRenderFail(TapIQYInterstitialInnerAd.this, null, code, message);
            }

            @Override
            public void onAdClose() {
                getListener().onClose(TapIQYInterstitialInnerAd.this);

            }

            @Override
            public void onVideoComplete() {
                // Completion is always reported with the value 0.
                getListener().onVideoComplete(TapIQYInterstitialInnerAd.this, 0);

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Base cleanup runs before the SDK ad is released.
        ad.destroy();
    }

    @Override
    protected void innerShow(Activity activity) {
        // The activity is passed straight to the SDK, which presents the ad.
        ad.showAd(activity);
    }

    @Override
    public boolean isValid() {
        // Unlike the banner, validity follows the SDK ad's own state.
        return ad.isValid();
    }

    @Override
    protected long getAAA() {
        // Parses the price the same way as the banner. For example, a String "price" of "800"
        // gives 800. A missing key, a non-numeric or non-String value, or a null map gives 0.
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
        // A null ad or null extra map is treated as empty, so neither key is copied.
        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();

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
        // The impression id is null when absent, and the space id falls back to an empty string
        // when there is no config.
        IQYBidInfoReporter.reportWin((String) adExtra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, winnerPrice, msrCurrency);
    }

    @Override
    public void innerLoss(long loseReportCode, String adnId, String detailReason) {

        Map<String, Object> adExtra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        // Reports the loss code and detail reason; adnId is not forwarded.
        IQYBidInfoReporter.reportLoss((String) adExtra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, loseReportCode, detailReason, 1);
    }
}
