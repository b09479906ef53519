// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides: the media's privacy switches.
package com.mcto.sspsdk;

public interface QyCustomMade {
    boolean alist();

    String getOaid();

    boolean isCanUsePhoneIMEI();

    boolean isCanUsePhoneAndroidId();

    boolean isCanUsePhoneMacAddress();

    boolean isCanUsePhoneWifiSSID();

    String getPersonalAdSwitch();

    String getAdxAdSwitch();

    boolean canUseNotification();

    boolean canListeningBackground();
}
