/*
 * Outcome of initPrivacy: success once the privacy dialog is agreed, or fail.
 */
package com.dalnezo.gp.listenerCallback;

public interface OnInitPrivacyListener {
    void success();

    void fail();
}
