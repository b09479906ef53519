// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides.
package com.mcto.sspsdk;

public enum QyBannerStyle {
    QYBANNER_STRIP
}
