/*
 * Same shape as OnMotivateCallback: a boolean on success, an error text on failure.
 */
package com.dalnezo.gp.listenerCallback;

public interface OnVideoCallback {
    void onMotivateSuccessful(boolean ad);

    void onMotivateFailed(String error);
}
