// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides. A rewarded load answers at once with an ad built from the request.
package com.tapsdk.tapad.group;

import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;

public class DirichletAdNative {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(DirichletRewardVideoAd ad);

        void onError(int errorCode, String errorMsg);
    }

    public void loadRewardVideoAd(DirichletAdRequest request, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new DirichletRewardVideoAd(request));
    }
}
