// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: one ad request.
package com.tapsdk.tapad.group;

public class DirichletAdRequest {
    public int spaceId;
    public String userId;
    public String rewardName;
    public int rewardAmount;

    public static class Builder {
        private final DirichletAdRequest request = new DirichletAdRequest();

        public Builder withSpaceId(int spaceId) { request.spaceId = spaceId; return this; }

        public Builder withUserId(String userId) { request.userId = userId; return this; }

        public Builder withRewardName(String rewardName) { request.rewardName = rewardName; return this; }

        public Builder withRewardAmount(int rewardAmount) { request.rewardAmount = rewardAmount; return this; }

        public DirichletAdRequest build() { return request; }
    }
}
