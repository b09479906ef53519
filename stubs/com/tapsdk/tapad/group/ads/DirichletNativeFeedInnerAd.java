// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: a native feed ad that the media lays out itself. The network's
// logo goes to the container's bottom right corner.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.ads.entities.ImageInfo;
import com.tapsdk.tapad.group.views.DirichletAdNativeContainer;

import java.util.List;

public abstract class DirichletNativeFeedInnerAd extends DirichletInnerAd {
    public void registerViewForInteraction(Activity activity, DirichletAdNativeContainer containerView, List<View> clickViews,
                                           List<View> creativeViews, DirichletNativeFeedAd.AdInteractionListener listener) {
    }

    protected ViewGroup.LayoutParams getLogoLayoutParams(Activity activity) {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
    }

    protected abstract View getInternalAdView();

    public abstract int getInteractionType();

    public abstract int getImageMode();

    public abstract ComplianceInfo getComplianceInfo();

    public abstract String getIconUrl();

    public abstract List<ImageInfo> getImageInfoList();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getApkSize();

    public abstract long getApkSizeBytes();

    public abstract float getScore();
}
