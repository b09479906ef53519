// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides. init answers through its callback; an empty app id fails.
package com.mcto.sspsdk;

import android.content.Context;

public class QySdk {
    private static QyClient client;

    public interface InitCallBack {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, QySdkConfig config, InitCallBack callBack) {
        if (config.appId == null || config.appId.isEmpty()) {
            callBack.fail(1, "appId is empty");
            return;
        }
        client = new QyClient();
        callBack.success();
    }

    public static QyClient getAdClient() {
        return client;
    }
}
