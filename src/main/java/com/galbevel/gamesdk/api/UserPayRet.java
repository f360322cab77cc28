/*
 * Immutable payment result holding an exception message and a third-party order id, both fixed at
 * construction.
 */
package com.galbevel.gamesdk.api;

/**
 * 功能描述：支付结果
 */

public class UserPayRet {

    private String exceptionMsg;
    private String order3rd;

    public UserPayRet(String exceptionMsg, String order3rd) {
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
