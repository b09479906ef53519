// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;

public abstract class DirichletRewardVideoInnerAd extends DirichletInnerAd {
    protected abstract void innerShowRewardVideoAd(Activity activity);
}
