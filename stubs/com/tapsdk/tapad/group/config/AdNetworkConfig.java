// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: one ad space as an ad network serves it.
package com.tapsdk.tapad.group.config;

public class AdNetworkConfig {
    private final String networkSpaceId;
    private final long timeout;
    private final SpaceConfig spaceConfig;

    public AdNetworkConfig(String networkSpaceId, long timeout, SpaceConfig spaceConfig) {
        this.networkSpaceId = networkSpaceId;
        this.timeout = timeout;
        this.spaceConfig = spaceConfig;
    }

    public String getNetworkSpaceId() { return networkSpaceId; }

    public long getTimeout() { return timeout; }

    public SpaceConfig getSpaceConfig() { return spaceConfig; }
}
