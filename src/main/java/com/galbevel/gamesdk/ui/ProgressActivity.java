/*
 * Automatic relogin screen for one saved account passed in the Intent as AccountBean. It shows the
 * account name and posts the stored authorize through AccountSwitchPresenter. On success it saves
 * the refreshed account and reports LOGIN_SUCCESS; on failure it shows the message and reports
 * LOGIN_FAILE with the passed bean.
 */
package com.galbevel.gamesdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.mvpView.AccountSwitchView;
import com.galbevel.gamesdk.presenter.AccountSwitchPresenter;
import com.sdk.autolayout.AutoLayoutActivity;
import com.ztgame.mobileappsdk.common.ResourceUtil;

import org.json.JSONObject;

/**
 * <p>Description ：自动登录界面</p>
 */

public class ProgressActivity extends AutoLayoutActivity<AccountSwitchView, AccountSwitchPresenter> implements AccountSwitchView {

    private AccountBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "com_galbevel_progress"));
        // The AccountBean extra is required, since the name and uid below are read from it.
        bean = (AccountBean) getIntent().getSerializableExtra("AccountBean");
        TextView tv_login_account = findCastViewById("tv_login_account");
        tv_login_account.setText(getString(ResourceUtil.getStringId(this, "text_auto_login"), bean.getView_name()));
        getPresenter().autoLogin(db.queryAuthCode(bean.getUid()));
    }

    @Override
    public AccountSwitchPresenter createPresenter() {
        return new AccountSwitchPresenter();
    }

    @Override
    public void onAutoLoginSuccess(JSONObject json, String auth) {
        GiantSdkApi.onLoginComplete(this, GiantSdkApi.GiantApiStatus.LOGIN_SUCCESS, GiantUtil.saveLoginAccount(this, json, auth));
        finish();
    }

    /**
     * Left empty because the presenter reports only through onAutoLoginSuccess and onFailure.
     */
    @Override
    public void onSuccess(JSONObject json, String auth) {
    }

    @Override
    public void onFailure(int statusCode, String content) {
        showToast(content);
        GiantSdkApi.onLoginComplete(this, GiantSdkApi.GiantApiStatus.LOGIN_FAILE, bean);
        finish();
    }
}
