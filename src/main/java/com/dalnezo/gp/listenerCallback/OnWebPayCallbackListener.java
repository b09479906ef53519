/*
 * Payment outcome: a Boolean on success, or an error text on failure.
 */
package com.dalnezo.gp.listenerCallback;

public interface OnWebPayCallbackListener {
    void onWebPaySuccessful(Boolean isSpaceInfoOpen);

    void onWebPayFailed(String error);
}
