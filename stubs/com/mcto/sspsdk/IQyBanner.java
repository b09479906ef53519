// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides. Once its view is on screen the banner reports render success and
// show; a tap on it reports a click.
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

public class IQyBanner extends QyAd {
    private IAdInteractionListener listener;

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRenderSuccess();

        void onAdStart();

        void onAdStop();

        void onAdComplete();

        void onAdPlayError();
    }

    IQyBanner(Context context, QyAdSlot slot) {
        super(context, slot);
    }

    public void setBannerInteractionListener(IAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public View getBannerView() {
        return creative("iQIYI banner " + slot.codeId, 0xFFE65100, () -> listener.onAdClick(), () -> {
            listener.onRenderSuccess();
            listener.onAdShow();
        });
    }
}
