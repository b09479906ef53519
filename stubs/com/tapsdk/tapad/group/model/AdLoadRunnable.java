// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: an adapter's loader of one ad format. load is the SDK's side:
// it gives the loader its space's config and each loaded ad its listener, config and request.
package com.tapsdk.tapad.group.model;

import android.content.Context;

import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletInnerAd;
import com.tapsdk.tapad.group.ads.IDirichletAdListener;
import com.tapsdk.tapad.group.config.AdNetworkConfig;

import java.util.List;

public abstract class AdLoadRunnable<T extends DirichletInnerAd> {
    protected AdNetworkConfig config;

    protected abstract void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<T> listener);

    public void load(Context context, AdNetworkConfig spaceConfig, DirichletAdRequest request,
                     IDirichletAdListener adListener, IAdIpc.IAdLoadListener<T> listener) {
        config = spaceConfig;
        loadAd(context, request, new IAdIpc.IAdLoadListener<T>() {
            @Override
            public void onLoadSuccess(List<T> ads) {
                for (T ad : ads) {
                    ad.listener = adListener;
                    ad.config = spaceConfig;
                    ad.adSlot = request;
                }
                listener.onLoadSuccess(ads);
            }

            @Override
            public void onLoadFail(int code, String message) {
                listener.onLoadFail(code, message);
            }
        });
    }
}
