/*
 * Requests native feed ads from the iQIYI SDK for the configured network space and wraps each
 * returned ad in a TapIQYNativeFeedInnerAd for the aggregation listener. Like the other loaders,
 * it reports a failure when SDK init has not succeeded or no client is available. It also fails
 * when the SDK returns no ads.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedInnerAd;
import com.tapsdk.tapad.group.model.NativeFeedAdLoadRunnable;

import java.util.ArrayList;
import java.util.List;

public class TapIQYNativeFeedAdLoadRunnable extends NativeFeedAdLoadRunnable {


    @Override
    protected void loadAd(Context context, DirichletAdRequest adSlot, IAdIpc.IAdLoadListener<DirichletNativeFeedInnerAd> listener) {
        if (!TapIQYManagerHolder.initSuccess.get()) {
            listener.onLoadFail(9999, "请初始化SDK");
            return;
        }
        QyClient qyClient = QySdk.getAdClient();
        if (qyClient == null) {
            listener.onLoadFail(-1, "爱奇艺创建qyClient 失败");
            return;
        }
        // The number of ads requested comes from the space config's ads count; adType is passed as
        // the fixed value 2.
        QyAdSlot slot = QyAdSlot.newQyNativeAdSlot()
                .adType(2)
                .codeId(this.config.getNetworkSpaceId())
                .adCount(this.config.getSpaceConfig().getAdsCount())
                .build();
        qyClient.createAdNative(context).loadNativeAd(slot, new IQYNative.QYNativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onLoadFail(code, msg);
            }

            @Override
            public void onNativeAdLoad(List<IQyNativeAd> ads) {
                // A null or empty list is reported as a failure with code -1 rather than as an
                // empty success.
                if (ads == null || ads.isEmpty()) {
                    listener.onLoadFail(-1, "爱奇艺返回广告为空");
                    return;
                }
                List<DirichletNativeFeedInnerAd> innerAdList = new ArrayList<>();
                // Creates one wrapper per SDK ad, keeping the SDK's order.
                for (IQyNativeAd ad: ads) {
                    innerAdList.add(new TapIQYNativeFeedInnerAd(ad));
                }
                listener.onLoadSuccess(innerAdList);
            }
        });
    }
}
