// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: what an ad network's adapter implements to be started.
package com.tapsdk.tapad.group;

import android.content.Context;

import com.tapsdk.tapad.group.config.MediaConfig;

public interface IAdNetworkManager {
    void init(Context context, MediaConfig mediaConfig, IAdIpc.IInitListener listener);

    AdNetworkType getAdNetworkType();
}
