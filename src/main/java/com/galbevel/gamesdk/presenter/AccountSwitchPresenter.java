/*
 * Logs a saved account in again by posting its stored authorize to the reauth URL, and forwards
 * the result to AccountSwitchView. Success goes to onAutoLoginSuccess rather than onSuccess.
 */
package com.galbevel.gamesdk.presenter;

import android.app.Activity;

import com.galbevel.gamesdk.api.GiantRequestApi;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.mvpView.AccountSwitchView;
import com.galbevel.gamesdk.net.MyCallback;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * <p>Description ：使用保存的authorize登录已有账号</p>
 */

public class AccountSwitchPresenter extends MvpBasePresenter<AccountSwitchView> {

    public void autoLogin(String authCode) {
        // The view is cast to Activity to build the request, so only an Activity may be attached.
        new GiantRequestApi((Activity) getView()).post(GiantConsts.Url.REQ_URL_POST_REAUTH, null, authCode, new MyCallback<ResponseBody>() {
            @Override
            public void onFailure(int statusCode, String content) {
                // The attachment check drops results that arrive after the screen has detached.
                if (isViewAttached()) getView().onFailure(statusCode, content);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onAutoLoginSuccess(object, auth);
            }
        });
    }
}
