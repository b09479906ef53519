/*
 * Loads one iQIYI full-screen ad for the configured network space and delivers it to the
 * aggregation listener as a TapIQYInterstitialInnerAd. The same two guards as the banner loader
 * run first: SDK init must have succeeded, and the SDK must supply a client.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletInterstitialInnerAd;
import com.tapsdk.tapad.group.model.InterstitialAdLoadRunnable;

import java.util.Collections;

public class TapIQYInterstitialAdLoadRunnable extends InterstitialAdLoadRunnable {
    @Override
    protected void loadAd(Context context, DirichletAdRequest adSlot, IAdIpc.IAdLoadListener<DirichletInterstitialInnerAd> listener) {
        if (!TapIQYManagerHolder.initSuccess.get()) {
            listener.onLoadFail(9999, "请初始化SDK");
            return;
        }
        QyClient qyClient = QySdk.getAdClient();
        if (qyClient == null) {
            listener.onLoadFail(-1, "爱奇艺创建qyClient 失败");
            return;
        }
        // The inherited config's long timeout is cast to int, so values beyond the int range wrap
        // instead of being clamped.
        QyAdSlot slot = QyAdSlot.newQyAdSlot()
                .codeId(config.getNetworkSpaceId())
                .timeout((int) config.getTimeout())
                .build();
        // SDK error codes and messages are forwarded to the listener unchanged.
        qyClient.createAdNative(context).loadFullScreenAd(slot, new IQYNative.FullScreenAdListener() {
            @Override
            public void onFullScreenAdLoad(IQyFullScreenAd fullScreenAd) {
                TapIQYInterstitialInnerAd innerAd = new TapIQYInterstitialInnerAd(fullScreenAd);
                // The list always holds the single loaded ad.
                listener.onLoadSuccess(Collections.singletonList(innerAd));
            }

            @Override
            public void onError(int code, String msg) {
                listener.onLoadFail(code, msg);
            }
        });
    }
}
