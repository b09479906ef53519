/*
 * A text view with a background, sized to its content and placed at the start edge, vertically
 * centred. Creating one registers it with the given service, which then adds it to the activity
 * and removes it.
 */
package com.dalnezo.gp.widget;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnezo.gp.service.FloatViewService;
import com.dalnezo.usdklib.R;

/**
 * The SDK's float button at the left edge of the activity; its service shows and hides it.
 */
public class FloatView extends TextView {
    public FloatView(Activity activity, FloatViewService service) {
        super(activity);
        setBackgroundResource(R.drawable.float_view);
        // The gravity set here only takes effect once the service adds the view to the activity's
        // content frame.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // Registering in the constructor means the newest FloatView replaces any earlier one held
        // by the same service.
        service.setFloatView(this);
    }
}
