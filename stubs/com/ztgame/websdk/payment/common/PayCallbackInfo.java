package com.ztgame.websdk.payment.common;

/**
 * Stand-in for the payment SDK's answer to a payment.
 */
public class PayCallbackInfo {
    private String exceptionMsg;
    private String order3rd;

    public PayCallbackInfo(String exceptionMsg, String order3rd) {
        this.exceptionMsg = exceptionMsg;
        this.order3rd = order3rd;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public String getOrder3rd() {
        return order3rd;
    }
}
