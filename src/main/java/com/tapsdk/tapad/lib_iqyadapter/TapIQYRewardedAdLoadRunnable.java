/*
 * Loads an iQIYI rewarded video ad for a Dirichlet request. The load fails with code -1 if the
 * iQIYI SDK is not marked as initialized or if no client is available. Otherwise it builds a
 * reward slot from the space config and request. Each ad that loads is wrapped in a
 * TapIQYRewardedVideoInnerAd and passed on as a one-element list.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoInnerAd;
import com.tapsdk.tapad.group.model.RewardVideoAdLoadRunnable;

import java.util.Collections;

public class TapIQYRewardedAdLoadRunnable extends RewardVideoAdLoadRunnable {
    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletRewardVideoInnerAd> listener) {
        if (!TapIQYManagerHolder.initSuccess.get()) {
            listener.onLoadFail(-1, "请初始化sdk");
            return;
        }
        QyClient client = QySdk.getAdClient();
        if (client == null) {
            listener.onLoadFail(-1, "爱奇艺创建qyClient 失败");
            return;
        }
        client.createAdNative(context).loadRewardVideoAd(QyAdSlot.newQyAwardAdSlot()
                .codeId(config.getNetworkSpaceId())
                .rewardVideoAdOrientation(config.getSpaceConfig().getScreenOrientation() == 1 ? 2 : 1)
                .rewardAmount(request.rewardAmount)
                .rewardTips(request.rewardName)
                .build(), new IQYNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // SDK error codes and messages are passed through unchanged.
                listener.onLoadFail(code, msg);
            }

            @Override
            public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                listener.onLoadSuccess(Collections.singletonList(new TapIQYRewardedVideoInnerAd(ad)));
            }
        });
    }
}
