/*
 * Sends account-password and guest login requests and relays both results to the same
 * GiantBaseView onSuccess and onFailure. Saving the account is left to the view.
 */
package com.galbevel.gamesdk.presenter;

import android.app.Activity;

import com.galbevel.gamesdk.api.GiantRequestApi;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.mvpView.GiantBaseView;
import com.galbevel.gamesdk.net.MyCallback;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * <p>Description ：通行证登录和游客登录</p>
 */

public class LoginPresenter extends MvpBasePresenter<GiantBaseView> {

    /**
     * Builds a new callback for each request, and each checks attachment so a late response after
     * the screen closed is ignored.
     */
    private MyCallback<ResponseBody> loginCallback() {
        return new MyCallback<ResponseBody>() {
            @Override
            public void onFailure(int statusCode, String content) {
                if (isViewAttached()) getView().onFailure(statusCode, content);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onSuccess(object, auth);
            }
        };
    }

    public void login(String account, String password) {
        new GiantRequestApi((Activity) getView()).post(GiantConsts.Url.REQ_URL_POST_LOGIN, null, null, loginCallback(),
                "account", account, "password", password);
    }

    /**
     * @param uid 保存的游客uid，没有时为空
     */
    public void guestLogin(String uid) {
        // A null uid is dropped from the JSON body. A first guest login therefore posts an empty
        // object, while a returning guest posts {"uid": saved uid}.
        new GiantRequestApi((Activity) getView()).post(GiantConsts.Url.REQ_URL_POST_GUEST_LOGIN, null, null, loginCallback(),
                "uid", uid);
    }
}
