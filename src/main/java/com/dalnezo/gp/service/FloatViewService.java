/*
 * Holds one float view and attaches it to, or detaches it from, the content frame of the activity
 * whose context created it. Clients reach the instance through the binder returned by onBind. show
 * and hide do nothing until a view has been registered with setFloatView.
 */
package com.dalnezo.gp.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import com.dalnezo.gp.listenerCallback.OnFloatLintener;

/**
 * Keeps the SDK's float view and shows it over the content of the activity it was made for, or
 * hides it. The view registers itself with setFloatView.
 */
public class FloatViewService extends Service {
    /**
     * Only the view registered last is kept; each setFloatView replaces the one before.
     */
    private View floatView;

    public class FloatViewServiceBinder extends Binder implements OnFloatLintener {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder points to this same service instance.
        return new FloatViewServiceBinder();
    }

    public void setFloatView(View view) {
        floatView = view;
    }

    public void showFloat() {
        // The parent checks make show and hide idempotent: a second show does not add the view
        // twice, and a second hide does not remove it again.
        if (floatView != null && floatView.getParent() == null) {
            ((ViewGroup) ((Activity) floatView.getContext()).findViewById(android.R.id.content)).addView(floatView);
        }
    }

    public void hideFloat() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }
}
