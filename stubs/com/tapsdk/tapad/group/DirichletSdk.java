// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides. init always succeeds; getVersion is this stand-in's version.
package com.tapsdk.tapad.group;

import android.content.Context;
import android.util.Log;

public class DirichletSdk {
    static DirichletAdConfig config;

    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int code, String message);
    }

    public static void init(Context context, DirichletAdConfig adConfig, InitListener listener) {
        config = adConfig;
        listener.onInitSuccess();
    }

    public static long getVersion() {
        return 40207008;
    }

    public static void sedThirdSdkVersion(AdNetworkType type, String adapterVersion, String sdkVersion) {
        Log.i("DirichletSdk", type + " adapter " + adapterVersion + " sdk " + sdkVersion);
    }
}
