// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides. Showing reports show, video complete and close, in that order; a
// second show reports an error.
package com.mcto.sspsdk;

import android.app.Activity;
import android.content.Context;

public class IQyFullScreenAd extends QyAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onError(int code, String message);

        void onAdClose();

        void onVideoComplete();
    }

    IQyFullScreenAd(Context context, QyAdSlot slot) {
        super(context, slot);
    }

    public void setAdInteractionListener(AdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void showAd(Activity activity) {
        if (!valid) {
            listener.onError(3, "ad already shown");
            return;
        }
        // All three fire within this call; the real SDK reports completion and close later, when
        // playback ends.
        valid = false;
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
