/*
 * Login screen for account-password and guest login. Clicks are throttled and validated before
 * LoginPresenter sends the request. A success saves the account through GiantUtil, keeps a visitor
 * uid in both preferences and a file, reports LOGIN_SUCCESS and closes the screen; pressing back
 * reports LOGIN_CANCLE.
 */
package com.galbevel.gamesdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.common.GiantAccountUtil;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.mvpView.GiantBaseView;
import com.galbevel.gamesdk.presenter.LoginPresenter;
import com.sdk.autolayout.AutoLayoutActivity;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

import org.json.JSONObject;

/**
 * <p>Description ：登录界面，通行证登录和游客登录</p>
 */

public class MainGiantActivity extends AutoLayoutActivity<GiantBaseView, LoginPresenter> implements View.OnClickListener, GiantBaseView {

    private EditText et_account, et_input_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "com_galbevel_main_giant"));
        et_account = findCastViewById("et_account");
        et_input_password = findCastViewById("et_input_password");
        findCastViewById("btn_login").setOnClickListener(this);
        findCastViewById("btn_guest_login").setOnClickListener(this);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that comes within 500 ms of the previous one, so a double tap cannot send
        // two login requests.
        if (GiantUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == ResourceUtil.getId(this, "btn_login")) {
            String account = et_account.getText().toString();
            String password = et_input_password.getText().toString();
            // The account is checked before the password, so only the first missing field is
            // reported and no request is sent.
            if (TextUtils.isEmpty(account)) {
                showToast(getString(ResourceUtil.getStringId(this, "toast_input_account")));
            } else if (TextUtils.isEmpty(password)) {
                showToast(getString(ResourceUtil.getStringId(this, "hint_input_password")));
            } else {
                showDialog();
                getPresenter().login(account, password);
            }
        } else if (v.getId() == ResourceUtil.getId(this, "btn_guest_login")) {
            // 游客uid先从SP取，没有时从文件取
            String visitor = ZTSharedPrefs.getString(this, GiantConsts.GIANT_VISITOR_LOGIN_INFO);
            if (TextUtils.isEmpty(visitor)) {
                // The file fallback applies whenever the preference value is empty.
                visitor = GiantAccountUtil.readVisitorFromFile(this);
            }
            showDialog();
            // An empty uid becomes null, so the presenter leaves the key out of the request body.
            getPresenter().guestLogin(TextUtils.isEmpty(visitor) ? null : visitor);
        }
    }

    @Override
    public void onSuccess(JSONObject json, String auth) {
        dismissDialog();
        AccountBean bean = GiantUtil.saveLoginAccount(this, json, auth);
        // Type 0 is handled as a visitor: its uid is kept in both places, so the next guest login
        // sends it back.
        if (bean.getType() == 0) {
            ZTSharedPrefs.putPair(this, GiantConsts.GIANT_VISITOR_LOGIN_INFO, bean.getUid());
            GiantAccountUtil.saveVisitorToFile(this, bean.getUid());
        }
        GiantSdkApi.onLoginComplete(this, GiantSdkApi.GiantApiStatus.LOGIN_SUCCESS, bean);
        finish();
    }

    @Override
    public void onFailure(int statusCode, String content) {
        dismissDialog();
        showToast(content);
    }

    @Override
    public void onBackPressed() {
        // Reports a cancel before the activity closes.
        GiantSdkApi.onLoginComplete(this, GiantSdkApi.GiantApiStatus.LOGIN_CANCLE, null);
        super.onBackPressed();
    }
}
