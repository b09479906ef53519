/*
 * Loads an iQIYI splash ad for a Dirichlet request. It checks that the iQIYI SDK is initialized
 * and that a client exists, failing with code -1 otherwise. It then builds a splash slot from the
 * config's preload flag, space id and timeout. The three outcomes map to the load listener:
 * success wraps the splash in a TapIQYSplashInnerAd, while an error or a timeout reports a load
 * failure.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletSplashInnerAd;
import com.tapsdk.tapad.group.model.SplashAdLoadRunnable;

import java.util.Collections;

public class TapIQYSplashAdLoadRunnable extends SplashAdLoadRunnable {
    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletSplashInnerAd> listener) {
        if (!TapIQYManagerHolder.initSuccess.get()) {
            listener.onLoadFail(-1, "请初始化sdk");
            return;
        }
        QyClient client = QySdk.getAdClient();
        if (client == null) {
            listener.onLoadFail(-1, "爱奇艺创建qyClient 失败");
            return;
        }
        client.createAdNative(context).loadSplashAd(QyAdSlot.newQySplashAdSlot()
                .supportPreRequest(config.getSpaceConfig().isPreLoad())
                .codeId(config.getNetworkSpaceId())
                .timeout((int) config.getTimeout())
                .build(), new IQYNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onLoadFail(code, msg);
            }

            @Override
            public void onSplashAdLoad(IQySplash iQySplash) {
                listener.onLoadSuccess(Collections.singletonList(new TapIQYSplashInnerAd(iQySplash)));
            }

            @Override
            public void onTimeout() {
                // The timeout failure uses code -1 and appends the configured timeout value to the
                // message.
                listener.onLoadFail(-1, "开屏请求超时：" + config.getTimeout());
            }
        });
    }
}
