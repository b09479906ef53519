// Stand-in for the TapTap sign-in SDK (a sign-in service, not rebuilt here): init only records
// the options it was given.
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

public class TapTapSdk {
    static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
        Log.i("TapTapSdk", "init client " + sdkOptions.clientId + " region " + sdkOptions.region);
    }
}
