// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides.
package com.tapsdk.tapad.group;

import android.content.Context;

public class DirichletAdManager {
    private static final DirichletAdManager INSTANCE = new DirichletAdManager();

    public static DirichletAdManager get() {
        return INSTANCE;
    }

    public DirichletAdNative createAdNative(Context context) {
        return new DirichletAdNative();
    }
}
