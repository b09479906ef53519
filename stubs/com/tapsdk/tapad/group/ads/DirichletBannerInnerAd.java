// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.View;

public abstract class DirichletBannerInnerAd extends DirichletInnerAd {
    protected abstract View getInternalBannerView();

    protected abstract void innerShow(Activity activity, int position, int margin);
}
