/*
 * Object exposed to page JavaScript in a WebView, through which a page can close its hosting
 * Activity, report a successful change, or trigger the real-name check. The auth code passed to
 * the constructor is kept. When it is empty, authCallback fetches it from the shared database
 * using the uid saved in preferences and keeps the result for later calls.
 */
package com.galbevel.gamesdk.common;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galbevel.gamesdk.api.GiantRequestApi;
import com.sdk.autolayout.AutoLayoutActivity;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTGiantCommonUtils;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

/**
 * 功能描述： Html和Java交互接口
 */

public class GiantJsObject {
    private Activity activity;
    private WebView webView;
    private String authCode;

    public GiantJsObject(Activity activity, WebView webView, String authCode) {
        this.activity = activity;
        this.webView = webView;
        this.authCode = authCode;
    }

    /**
     * 关闭Activity
     */
    @JavascriptInterface
    public void closePage() {
        ZTGiantCommonUtils.ZTLog.d("GiantJsObject -- closePage");
        activity.finish();
    }

    /**
     * 修改成功后提示并关闭Activity
     */
    @JavascriptInterface
    public void onClosePage(String pwd) {
        ZTGiantCommonUtils.ZTLog.d("GiantJsObject -- onClosePage");
        GiantUtil.showToast(activity, activity.getString(ResourceUtil.getStringId(activity, "text_update_success")));
        // Result code 1 lets the screen that started this one tell a successful change from
        // closePage, which sets no result.
        activity.setResult(1);
        activity.finish();
    }

    /**
     * 实名认证回调，authCode为空时从DB重新获取
     */
    @JavascriptInterface
    public void authCallback() {
        ZTGiantCommonUtils.ZTLog.d("GiantJsObject -- authCallback");
        try {
            if (TextUtils.isEmpty(authCode)) {
                String uid = ZTSharedPrefs.getString(activity, GiantConsts.UserInfo.GIANT_USER_UID);
                // Any exception here, including a missing database, is only printed, and the
                // request below then goes out with the code still empty.
                authCode = AutoLayoutActivity.db.queryAuthCode(uid);
                ZTGiantCommonUtils.ZTLog.d("authCallback重新获取 auth");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GiantRequestApi mGiantRequestApi = new GiantRequestApi(activity);
        mGiantRequestApi.realNameAuth(authCode);
    }

}
