/*
 * Shows the current account's view name and bound phone from the shared preferences written by
 * GiantUtil.saveAccountIntoSP. A button opens AccountBindActivity, and a result code of 1 from it
 * reloads both fields.
 */
package com.galbevel.gamesdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevel.gamesdk.common.GiantConsts;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

/**
 * <p>Description ：用户中心，显示当前账号和绑定的手机</p>
 */

public class AccountManagerActivity extends Activity {

    private TextView tv_view_name, tv_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "com_galbevel_account_manager"));
        tv_view_name = findViewById(ResourceUtil.getId(this, "tv_view_name"));
        tv_mobile = findViewById(ResourceUtil.getId(this, "tv_mobile"));
        findViewById(ResourceUtil.getId(this, "btn_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 1, but onActivityResult only looks at the result code.
                startActivityForResult(new Intent(AccountManagerActivity.this, AccountBindActivity.class), 1);
            }
        });
        showAccount();
    }

    private void showAccount() {
        tv_view_name.setText(ZTSharedPrefs.getString(this, GiantConsts.UserInfo.GIANT_USER_VIEW_NAME));
        tv_mobile.setText(ZTSharedPrefs.getString(this, GiantConsts.UserInfo.GIANT_USER_MOBILE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定成功后刷新
        if (resultCode == 1) {
            // Values are reread from preferences, not from the returned Intent.
            showAccount();
        }
    }
}
