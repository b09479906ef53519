/*
 * Callback that takes three flag strings, fbflag, rateFlag and paymentflag, in one call.
 */
package com.dalnezo.gp.listenerCallback;

public interface IFuntionCheck {
    void checkFunctionOpen(String fbflag, String rateFlag, String paymentflag);
}
