// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: a splash ad is shown into the container the SDK gives.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class DirichletSplashInnerAd extends DirichletInnerAd {
    protected abstract void innerShow(Activity activity, ViewGroup container);
}
