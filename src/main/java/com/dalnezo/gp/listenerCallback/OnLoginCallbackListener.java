/*
 * Login outcome: user id, sdk and session on success, or an error text.
 */
package com.dalnezo.gp.listenerCallback;

public interface OnLoginCallbackListener {
    void onLoginSuccessful(String userId, String sdk, String sessionId);

    void onLoginFailed(String error);
}
