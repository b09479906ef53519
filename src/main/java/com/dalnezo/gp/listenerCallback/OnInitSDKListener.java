/*
 * Two-way outcome callback, success or fail, and neither one carries data.
 */
package com.dalnezo.gp.listenerCallback;

public interface OnInitSDKListener {
    void success();

    void fail();
}
