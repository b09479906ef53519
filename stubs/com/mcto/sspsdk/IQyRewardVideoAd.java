// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides. Showing reports show, video complete, the reward (the slot's amount
// and tips) and close, in that order.
package com.mcto.sspsdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class IQyRewardVideoAd extends QyAd {
    private IAdInteractionListener listener;

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdNextShow();

        void onAdClick();

        void onRewardVerify(HashMap<String, Object> reward);

        void onAdClose();

        void onVideoComplete();

        void onVideoError(int code, String message);
    }

    IQyRewardVideoAd(Context context, QyAdSlot slot) {
        super(context, slot);
    }

    public void setRewardVideoAdInteractionListener(IAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    /**
     * Fires every callback within this call; the real SDK plays the video first and reports these
     * events as it goes.
     */
    public void showRewardVideoAd(Activity activity) {
        valid = false;
        listener.onAdShow();
        listener.onVideoComplete();
        HashMap<String, Object> reward = new HashMap<>();
        reward.put("rewardAmount", slot.rewardAmount);
        reward.put("rewardTips", slot.rewardTips);
        listener.onRewardVerify(reward);
        listener.onAdClose();
    }
}
