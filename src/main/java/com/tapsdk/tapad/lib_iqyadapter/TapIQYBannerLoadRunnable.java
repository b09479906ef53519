/*
 * Loads one iQIYI strip-style banner for the configured network space and hands it to the
 * aggregation listener wrapped in TapIQYBannerInnerAd. Loading needs TapIQYManagerHolder to have
 * completed SDK init successfully. Otherwise, or when the SDK has no client, the listener gets a
 * failure and no request is made.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletBannerInnerAd;
import com.tapsdk.tapad.group.model.BannerAdLoadRunnable;

import java.util.Collections;

public class TapIQYBannerLoadRunnable extends BannerAdLoadRunnable {


    @Override
    protected void loadAd(Context context, DirichletAdRequest adSlot, IAdIpc.IAdLoadListener<DirichletBannerInnerAd> listener) {
        // The flag is set only by a successful init callback in TapIQYManagerHolder, so calling
        // before init completes fails with code 9999.
        if (!TapIQYManagerHolder.initSuccess.get()) {
            listener.onLoadFail(9999, "请初始化SDK");
            return;
        }
        QyClient qyClient = QySdk.getAdClient();
        if (qyClient == null) {
            listener.onLoadFail(-1, "爱奇艺创建qyClient 失败");
            return;
        }
        // No timeout is set on this slot, unlike the interstitial request.
        QyAdSlot slot = QyAdSlot.newQyBannerAdSlot()
                .codeId(config.getNetworkSpaceId())
                .bannerStyle(QyBannerStyle.QYBANNER_STRIP)
                .build();
        qyClient.createAdNative(context).loadBannerAd(slot, new IQYNative.BannerAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onLoadFail(code, msg);
            }

            @Override
            public void onBannerAdLoad(IQyBanner qyBanner) {
                TapIQYBannerInnerAd innerAd = new TapIQYBannerInnerAd(qyBanner);
                // Each load yields one ad, delivered as a single-element list.
                listener.onLoadSuccess(Collections.singletonList(innerAd));
            }
        });

    }
}
