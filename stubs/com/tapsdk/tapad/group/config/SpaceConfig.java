// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: an ad space's own settings.
package com.tapsdk.tapad.group.config;

public class SpaceConfig {
    private final int adsCount;
    private final int screenOrientation;
    private final boolean preLoad;

    public SpaceConfig(int adsCount, int screenOrientation, boolean preLoad) {
        this.adsCount = adsCount;
        this.screenOrientation = screenOrientation;
        this.preLoad = preLoad;
    }

    public int getAdsCount() { return adsCount; }

    public int getScreenOrientation() { return screenOrientation; }

    public boolean isPreLoad() { return preLoad; }
}
