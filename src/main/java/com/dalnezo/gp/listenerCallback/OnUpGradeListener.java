/*
 * Outcome callback with success and faile, and both take no arguments.
 */
package com.dalnezo.gp.listenerCallback;

public interface OnUpGradeListener {
    void success();

    void faile();
}
