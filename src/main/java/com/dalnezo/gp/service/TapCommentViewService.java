/*
 * Shows and hides its view exactly as its parent does. Its binder returns the subclass type, so
 * clients get a TapCommentViewService without a cast.
 */
package com.dalnezo.gp.service;

import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the TapTap comment view and shows or hides it, as FloatViewService does its view.
 */
public class TapCommentViewService extends FloatViewService {

    /**
     * Extends the parent binder, so code that expects a FloatViewServiceBinder or an
     * OnFloatLintener still accepts it.
     */
    public class TapCommentViewServiceBinder extends FloatViewServiceBinder {
        @Override
        public TapCommentViewService getService() {
            return TapCommentViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TapCommentViewServiceBinder();
    }
}
