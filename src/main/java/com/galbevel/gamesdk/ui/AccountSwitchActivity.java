/*
 * Lists the accounts saved in the local database and logs the tapped one in again with its stored
 * authorize. On success the account is saved again, and the outcome goes to GiantSdkApi as a
 * switch result if the user had logged out, otherwise as a login result. Backing out reports a
 * cancel the same way, and another button hands over to MainGiantActivity for a different account.
 */
package com.galbevel.gamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.mvpView.AccountSwitchView;
import com.galbevel.gamesdk.presenter.AccountSwitchPresenter;
import com.sdk.autolayout.AutoLayoutActivity;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description ：账号切换界面，列出登录过的账号</p>
 */

public class AccountSwitchActivity extends AutoLayoutActivity<AccountSwitchView, AccountSwitchPresenter> implements AccountSwitchView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "com_galbevel_account_switch"));
        // Kept final so the click handler can map a list position back to its bean; names are
        // added in the same order as the beans.
        final List<AccountBean> accounts = db.queryAll();
        List<String> names = new ArrayList<String>();
        for (AccountBean bean : accounts) {
            names.add(bean.getView_name());
        }
        ListView lv_account = findCastViewById("lv_account");
        lv_account.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog();
                // The authorize is looked up by uid at tap time, and a null from queryAuthCode is
                // posted as is.
                getPresenter().autoLogin(db.queryAuthCode(accounts.get(position).getUid()));
            }
        });
        findCastViewById("btn_other_account").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here leaves cancel and result reporting to MainGiantActivity.
                startActivity(new Intent(AccountSwitchActivity.this, MainGiantActivity.class));
                finish();
            }
        });
    }

    @Override
    public AccountSwitchPresenter createPresenter() {
        return new AccountSwitchPresenter();
    }

    @Override
    public void onAutoLoginSuccess(JSONObject json, String auth) {
        dismissDialog();
        // 注销后的登录按切换账号回调
        boolean isLogout = ZTSharedPrefs.getBoolean(this, GiantConsts.GIANT_USER_IS_LOGOUT);
        // The logout flag was read just before this call because saveLoginAccount resets it to
        // false.
        AccountBean bean = GiantUtil.saveLoginAccount(this, json, auth);
        if (isLogout) {
            GiantSdkApi.onSwitchComplete(this, GiantSdkApi.GiantApiStatus.SWITCH_LOGIN_SUCCESS, bean);
        } else {
            GiantSdkApi.onLoginComplete(this, GiantSdkApi.GiantApiStatus.LOGIN_SUCCESS, bean);
        }
        finish();
    }

    @Override
    public void onSuccess(JSONObject json, String auth) {
        // AccountSwitchPresenter never calls this; results arrive through onAutoLoginSuccess and
        // onFailure.
        dismissDialog();
    }

    @Override
    public void onFailure(int statusCode, String content) {
        dismissDialog();
        showToast(content);
    }

    @Override
    public void onBackPressed() {
        // Uses the same logout-flag split as a successful switch, so the cancel goes out on the
        // same switch or login channel a success would use.
        if (ZTSharedPrefs.getBoolean(this, GiantConsts.GIANT_USER_IS_LOGOUT)) {
            GiantSdkApi.onSwitchComplete(this, GiantSdkApi.GiantApiStatus.SWITCH_LOGIN_CANCLE, null);
        } else {
            GiantSdkApi.onLoginComplete(this, GiantSdkApi.GiantApiStatus.LOGIN_CANCLE, null);
        }
        super.onBackPressed();
    }
}
