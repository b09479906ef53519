// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: the media's privacy switches.
package com.tapsdk.tapad.group;

public interface DirichletAdCustomController {
    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseAndroidId();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();

    boolean alist();

    String getDevOaid();
}
