// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides. Showing reports show, the reward (the request's amount and
// name) and close, in that order; a test's own call to closeBeforeReward leaves the reward out.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;

import com.tapsdk.tapad.group.DirichletAdRequest;

public class DirichletRewardVideoAd {
    private static boolean closeBeforeReward;
    private final DirichletAdRequest request;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    public DirichletRewardVideoAd(DirichletAdRequest request) {
        this.request = request;
    }

    public static void closeBeforeReward(boolean close) {
        closeBeforeReward = close;
    }

    public boolean isValid() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    /**
     * All callbacks fire within this call; the real SDK plays the video first, so its events
     * arrive later.
     */
    public void showRewardVideoAd(Activity activity) {
        shown = true;
        listener.onAdShow();
        if (!closeBeforeReward) {
            listener.onRewardVerify(true, request.rewardAmount, request.rewardName, 0, "");
        }
        listener.onAdClose();
    }
}
