package com.ztgame.websdk.payment.common;

/**
 * Stand-in for the payment SDK's result callback.
 */
public interface CommonCallback {
    void callback(int state, PayCallbackInfo backInfo);
}
