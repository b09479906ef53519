// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides. Once its view is on screen the splash reports show, and close when
// its 3 s countdown ends; a tap on it reports a click.
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

public class IQySplash extends QyAd {
    private IAdInteractionListener listener;

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    IQySplash(Context context, QyAdSlot slot) {
        super(context, slot);
    }

    public void setSplashInteractionListener(IAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public View getSplashView() {
        return creative("iQIYI splash " + slot.codeId, 0xFF00695C, () -> listener.onAdClick(), () -> {
            valid = false;
            listener.onAdShow();
            getSplashView().postDelayed(listener::onAdClose, 3000);
        });
    }
}
