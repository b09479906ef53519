/*
 * Initializes the iQIYI SDK from the media's privacy and ad settings and records whether init
 * succeeded. init first logs any version mismatch with the aggregation SDK and registers version
 * info. It then builds a QyCustomMade that answers the SDK's permission questions from
 * MediaConfig, and finally calls QySdk.init. The static initSuccess flag is what the banner,
 * interstitial and native-feed loaders check before requesting ads.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;
import android.util.Log;

import com.mcto.sspsdk.QyCustomMade;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.DirichletSdk;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.IAdNetworkManager;
import com.tapsdk.tapad.group.config.MediaConfig;
import com.tapsdk.tapad.group.model.OaidModel;

import java.util.concurrent.atomic.AtomicBoolean;

public class TapIQYManagerHolder implements IAdNetworkManager {

    /**
     * Starts false and is set true only by the success callback. Nothing shown resets it, and a
     * failed init leaves every loader refusing with code 9999.
     */
    static AtomicBoolean initSuccess = new AtomicBoolean(false);

    @Override
    public void init(Context context, final MediaConfig mediaConfig, IAdIpc.IInitListener listener) {
        // A version above the constant logs the adapter message, and one below it logs the
        // aggregation SDK message. An exact match logs nothing, and init continues in every case.
        if (DirichletSdk.getVersion() > 40207008) {
            Log.d("DirichletAD", "Adapter版本过低，请更新");
        }
        if (DirichletSdk.getVersion() < 40207008) {
            Log.d("DirichletAD", "聚合SDK版本过低，请更新");
        }
        DirichletSdk.sedThirdSdkVersion(AdNetworkType.AD_IQY, "2.3.102", "4.2.7.8");

        // Each method reads mediaConfig when the SDK calls it, so an answer reflects the config at
        // query time rather than at init.
        QyCustomMade qyCustomMade = new QyCustomMade() {
            @Override
            public boolean alist() {
                return mediaConfig.isCanGetInstallList();
            }

            @Override
            public String getOaid() {
                return OaidModel.getOaid();
            }

            @Override
            public boolean isCanUsePhoneIMEI() {
                return mediaConfig.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUsePhoneAndroidId() {
                return mediaConfig.isCanUseAndroidId();
            }

            @Override
            public boolean isCanUsePhoneMacAddress() {
                return mediaConfig.isCanUsePhoneMacAddress();
            }

            @Override
            public boolean isCanUsePhoneWifiSSID() {
                // Wi-Fi SSID access is tied to the location permission flag.
                return mediaConfig.isCanUseLocation();
            }

            @Override
            public String getPersonalAdSwitch() {
                // The mapping is inverted: personal ads enabled returns "0", and disabled returns
                // "1".
                return mediaConfig.isPersonalServerAd() ? "0" : "1";
            }

            @Override
            public String getAdxAdSwitch() {
                // Unlike the personal switch, this returns "1" when ADX ads are enabled.
                return mediaConfig.isAdxServerAd() ? "1" : "0";
            }

            @Override
            public boolean canUseNotification() {
                return mediaConfig.isAllowShowNotify();
            }

            @Override
            public boolean canListeningBackground() {
                return mediaConfig.isCanListeningInstall();
            }
        };
        QySdk.InitCallBack initCallBack = new QySdk.InitCallBack() {

            @Override
            public void success() {
                // The flag is set before notifying the listener, so a load started from
                // onInitSuccess already passes the loaders' check.
                initSuccess.set(true);
                listener.onInitSuccess();
            }

            @Override
            public void fail(int code, String message) {
                // Failure leaves the flag false.
                listener.onInitFail(code, message);
            }
        };
        QySdkConfig config = QySdkConfig.newAdConfig().appId(mediaConfig.getMediaId())
                .appName(mediaConfig.getMediaName())
                .debug(mediaConfig.isDebug())
                .qyCustomMade(qyCustomMade)
                .build();
        // HTTPS is forced on the built config before it is passed to init.
        config.setForceRequestHttps(true);
        QySdk.init(context, config, initCallBack);

    }

    public void putMediaGlobalSettings(Context context, MediaConfig config, String key, String value) {
        if ("personal_ads_type".equals(key)) {

        }
    }

    @Override
    public AdNetworkType getAdNetworkType() {
        // Identifies this manager as the iQIYI network.
        return AdNetworkType.AD_IQY;
    }
}
