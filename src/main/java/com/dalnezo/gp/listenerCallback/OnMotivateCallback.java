/*
 * Reward outcome: a boolean on success, or an error text on failure.
 */
package com.dalnezo.gp.listenerCallback;

public interface OnMotivateCallback {
    void onMotivateSuccessful(boolean back);

    void onMotivateFailed(String error);
}
