// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: the media's id, name and privacy switches, as the SDK hands
// them to an adapter.
package com.tapsdk.tapad.group.config;

public class MediaConfig {
    public String mediaId;
    public String mediaName;
    public boolean debug;
    public boolean canGetInstallList;
    public boolean canUsePhoneState;
    public boolean canUseAndroidId;
    public boolean canUsePhoneMacAddress;
    public boolean canUseLocation;
    public boolean personalServerAd;
    public boolean adxServerAd;
    public boolean allowShowNotify;
    public boolean canListeningInstall;

    public String getMediaId() { return mediaId; }

    public String getMediaName() { return mediaName; }

    public boolean isDebug() { return debug; }

    public boolean isCanGetInstallList() { return canGetInstallList; }

    public boolean isCanUsePhoneState() { return canUsePhoneState; }

    public boolean isCanUseAndroidId() { return canUseAndroidId; }

    public boolean isCanUsePhoneMacAddress() { return canUsePhoneMacAddress; }

    public boolean isCanUseLocation() { return canUseLocation; }

    public boolean isPersonalServerAd() { return personalServerAd; }

    public boolean isAdxServerAd() { return adxServerAd; }

    public boolean isAllowShowNotify() { return allowShowNotify; }

    public boolean isCanListeningInstall() { return canListeningInstall; }
}
