package com.ztgame.websdk.payment.common;

import android.app.Activity;

import com.ztgame.mobileappsdk.common.ZTGiantCommonUtils;

/**
 * Stand-in for the payment SDK (a billing service): every payment answers unpaid.
 */
public class SDKLibPlatform {
    private static SDKLibPlatform instance = new SDKLibPlatform();

    public static SDKLibPlatform getInstance() {
        return instance;
    }

    public void initSDK(Activity activity) {
        ZTGiantCommonUtils.ZTLog.d("SDKLibPlatform", "initSDK");
    }

    public void pay(LibPlatform platform, CommonCallback callback) {
        // 7: 支付失败, no payment service here
        callback.callback(7, new PayCallbackInfo("\u652f\u4ed8\u670d\u52a1\u4e0d\u53ef\u7528", null));
    }
}
