// Stand-in for the TapAd aggregation SDK (an ad service, not rebuilt here): only the members that
// this project calls or overrides: the media's view that holds a native ad.
package com.tapsdk.tapad.group.views;

import android.content.Context;
import android.widget.FrameLayout;

public class DirichletAdNativeContainer extends FrameLayout {
    public DirichletAdNativeContainer(Context context) {
        super(context);
    }

    public void initContainer(FrameLayout content) {
        removeAllViews();
        addView(content);
    }
}
