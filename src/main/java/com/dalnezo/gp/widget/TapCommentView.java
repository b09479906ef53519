/*
 * Takes FloatView's setup and its registration with the service, then gives the view its own
 * background, label and white centred text, and moves it to the end edge.
 */
package com.dalnezo.gp.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dalnezo.gp.UILogin.TapDialog;
import com.dalnezo.gp.service.TapCommentViewService;
import com.dalnezo.usdklib.R;

/**
 * The "comment on TapTap" button at the right edge of the activity; tapping it opens TapDialog.
 */
public class TapCommentView extends FloatView {
    public TapCommentView(Activity activity, TapCommentViewService service) {
        // A TapCommentViewService is a FloatViewService, so this super call registers the view
        // with its own service.
        super(activity, service);
        setBackgroundResource(R.drawable.tap_comment);
        setText(R.string.tap_comment);
        setTextColor(Color.WHITE);
        // The cast on the next line is sound because super already set FrameLayout.LayoutParams;
        // only its gravity is changed.
        setGravity(Gravity.CENTER);
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Every tap builds a new TapDialog for the activity.
        setOnClickListener(v -> new TapDialog(activity));
    }
}
