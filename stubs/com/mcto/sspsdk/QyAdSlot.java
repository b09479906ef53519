// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides: one ad request, for every format.
package com.mcto.sspsdk;

public class QyAdSlot {
    String codeId;
    QyBannerStyle bannerStyle;
    int timeout;
    int adType;
    int adCount = 1;
    int orientation;
    int rewardAmount;
    String rewardTips;
    boolean preRequest;

    public static Builder newQyAdSlot() { return new Builder(); }

    public static Builder newQyBannerAdSlot() { return new Builder(); }

    public static Builder newQyNativeAdSlot() { return new Builder(); }

    public static Builder newQyAwardAdSlot() { return new Builder(); }

    public static Builder newQySplashAdSlot() { return new Builder(); }

    public static class Builder {
        private final QyAdSlot slot = new QyAdSlot();

        public Builder codeId(String codeId) { slot.codeId = codeId; return this; }

        public Builder bannerStyle(QyBannerStyle style) { slot.bannerStyle = style; return this; }

        public Builder timeout(int timeout) { slot.timeout = timeout; return this; }

        public Builder adType(int adType) { slot.adType = adType; return this; }

        public Builder adCount(int adCount) { slot.adCount = adCount; return this; }

        public Builder rewardVideoAdOrientation(int orientation) { slot.orientation = orientation; return this; }

        public Builder rewardAmount(int amount) { slot.rewardAmount = amount; return this; }

        public Builder rewardTips(String tips) { slot.rewardTips = tips; return this; }

        public Builder supportPreRequest(boolean preRequest) { slot.preRequest = preRequest; return this; }

        public QyAdSlot build() { return slot; }
    }
}
