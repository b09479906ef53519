// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: one loaded ad of an ad network, with the listener, space config
// and request that the SDK gives it after the load.
package com.tapsdk.tapad.group.ads;

import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.config.AdNetworkConfig;

import java.util.Map;

public abstract class DirichletInnerAd {
    public IDirichletAdListener listener;
    public AdNetworkConfig config;
    public DirichletAdRequest adSlot;

    protected IDirichletAdListener getListener() { return listener; }

    protected AdNetworkConfig getConfig() { return config; }

    protected DirichletAdRequest getAdSlot() { return adSlot; }

    public void destroy() {
    }

    public abstract boolean isValid();

    protected abstract long getAAA();

    protected abstract Map<String, Object> getMediaExtraInfo();

    public abstract void innerWin(long winnerPrice, long secondPrice, String currency);

    public abstract void innerLoss(long lossCode, String winnerAdn, String reason);
}
