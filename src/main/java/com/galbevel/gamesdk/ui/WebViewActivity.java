/*
 * Loads the real-name verification page under giant_base_url in a full-screen WebView with
 * JavaScript enabled. The page gets a GiantJsObject bridge that holds the current account's stored
 * authorize.
 */
package com.galbevel.gamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantJsObject;
import com.galbevel.gamesdk.sqlDb.DBManager;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

/**
 * <p>Description ：实名认证网页</p>
 */

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        DBManager db = new DBManager(this);
        // The current uid comes from preferences set at login, and a uid with no database row
        // yields a null authorize.
        String authCode = db.queryAuthCode(ZTSharedPrefs.getString(this, GiantConsts.UserInfo.GIANT_USER_UID));
        db.close();
        // Page scripts reach this bridge as window.GiantJsObject.
        webView.addJavascriptInterface(new GiantJsObject(this, webView, authCode), "GiantJsObject");
        webView.loadUrl(getString(ResourceUtil.getStringId(this, "giant_base_url")) + GiantConsts.WebViewUrl.URL_IDCARD_AUTHENTICATION);
    }
}
