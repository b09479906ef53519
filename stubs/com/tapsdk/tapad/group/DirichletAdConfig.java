// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: the media's settings, kept as given.
package com.tapsdk.tapad.group;

public class DirichletAdConfig {
    long mediaId;
    String mediaName;
    String mediaKey;
    String tapClientId;
    boolean debug;
    DirichletAdCustomController controller;

    public static class Builder {
        private final DirichletAdConfig config = new DirichletAdConfig();

        public Builder withMediaId(long mediaId) { config.mediaId = mediaId; return this; }

        public Builder withMediaName(String mediaName) { config.mediaName = mediaName; return this; }

        public Builder withMediaKey(String mediaKey) { config.mediaKey = mediaKey; return this; }

        public Builder withTapClientId(String tapClientId) { config.tapClientId = tapClientId; return this; }

        public Builder enableDebug(boolean debug) { config.debug = debug; return this; }

        public Builder withCustomController(DirichletAdCustomController controller) { config.controller = controller; return this; }

        public DirichletAdConfig build() { return config; }
    }
}
