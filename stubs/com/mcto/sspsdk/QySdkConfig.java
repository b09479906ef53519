// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides: the media's settings, kept as given.
package com.mcto.sspsdk;

public class QySdkConfig {
    String appId;
    String appName;
    boolean debug;
    QyCustomMade customMade;
    boolean forceRequestHttps;

    public static Builder newAdConfig() {
        return new Builder();
    }

    public void setForceRequestHttps(boolean force) {
        forceRequestHttps = force;
    }

    public static class Builder {
        private final QySdkConfig config = new QySdkConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }

        public Builder appName(String appName) { config.appName = appName; return this; }

        public Builder debug(boolean debug) { config.debug = debug; return this; }

        public Builder qyCustomMade(QyCustomMade customMade) { config.customMade = customMade; return this; }

        public QySdkConfig build() { return config; }
    }
}
