/*
 * Wraps a loaded iQIYI rewarded video ad for the Dirichlet reward video contract. The constructor
 * installs the interaction listener right away, so show, click, reward, close and video events go
 * to getListener() from the first display. destroy nulls the ad, which makes isValid return false
 * and turns innerShowRewardVideoAd into a no-op. Pricing and bid reporting follow the same
 * extra-map keys as the native feed adapter: "price" for the bid value, and "impressionId" for the
 * request id sent to IQYBidInfoReporter.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;

import com.mcto.sspsdk.IQyRewardVideoAd;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoInnerAd;
import com.tapsdk.tapad.group.utils.UIUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TapIQYRewardedVideoInnerAd extends DirichletRewardVideoInnerAd {

    private IQyRewardVideoAd ad;

    TapIQYRewardedVideoInnerAd(IQyRewardVideoAd ad) {
        this.ad = ad;
        this.ad.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                // No view is available for a full-screen ad, so null is passed as the shown view.
                getListener().onShow(TapIQYRewardedVideoInnerAd.this, null);
            }

            @Override
            public void onAdNextShow() {

            }

            @Override
            public void onAdClick() {
                getListener().onClick(TapIQYRewardedVideoInnerAd.this, null, null);
            }

            @Override
            public void onRewardVerify(HashMap<String, Object> hashMap) {
                // The iQIYI payload is ignored. Verification is always reported as true with the
                // reward amount and name from the ad slot, an error code of 0 and an empty
                // message.
                getListener().onRewardVerify(TapIQYRewardedVideoInnerAd.this, true, getAdSlot().rewardAmount, getAdSlot().rewardName, 0, "");
            }

            @Override
            public void onAdClose() {
                getListener().onClose(TapIQYRewardedVideoInnerAd.this);
            }

            @Override
            public void onVideoComplete() {
                // A duration of 0 is reported because this listener gets no progress data.
                getListener().onVideoComplete(TapIQYRewardedVideoInnerAd.this, 0);
            }

            @Override
            public void onVideoError(int code, String message) {
                getListener().onVideoError(TapIQYRewardedVideoInnerAd.this, code, message);

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the reference is what makes isValid false and keeps later show calls from
        // reaching the SDK.
        ad = null;
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isValid();
    }

    @Override
    protected void innerShowRewardVideoAd(Activity activity) {
        if (ad == null)return;
        // codebitShow is signalled before the SDK is asked to display the ad.
        getListener().codebitShow(this, activity);
        ad.showRewardVideoAd(activity);
    }

    @Override
    protected long getAAA() {
        // Parses the "price" extra as a long. Missing, non-String or unparsable values give 0.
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
        // A null ad or null extra map falls back to an empty map, so nothing is copied after
        // destroy.
        Map<String, Object> extra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        Map<String, Object> mediaExtra = new HashMap<>();
        if (extra.containsKey("impressionId")){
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
        // Sends the impression id (null if absent) and the network space id, or "" when no config
        // is set, along with the actual price and the network name.
        IQYBidInfoReporter.reportWin((String) extra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, actualCpmPriceFen, adn);
    }

    @Override
    public void innerLoss(long loseCpmPriceFen, String lossAdnName, String reason) {
        Map<String, Object> extra = ad != null && ad.getAdExtra() != null ? ad.getAdExtra() : Collections.emptyMap();
        IQYBidInfoReporter.reportLoss((String) extra.get("impressionId"), getConfig() != null ? getConfig().getNetworkSpaceId() : "", 5564, loseCpmPriceFen, reason, 1);
    }
}
