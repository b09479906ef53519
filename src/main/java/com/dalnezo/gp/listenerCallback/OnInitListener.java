/*
 * Callback that receives a DalnezoPay instance through initGooglePay.
 */
package com.dalnezo.gp.listenerCallback;

import com.dalnezo.gp.DalnezoPay;

public interface OnInitListener {
    void initGooglePay(DalnezoPay ugamePay);
}
