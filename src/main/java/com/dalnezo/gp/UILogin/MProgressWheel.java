/*
 * An indeterminate ProgressBar made in code, so it spins without any progress value being set.
 */
package com.dalnezo.gp.UILogin;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The SDK's "working" indicator: a spinning progress view.
 */
public class MProgressWheel extends ProgressBar {
    public MProgressWheel(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
