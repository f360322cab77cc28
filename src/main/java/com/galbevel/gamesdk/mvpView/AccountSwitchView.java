package com.galbevel.gamesdk.mvpView;

import org.json.JSONObject;

/**
 * <p>Description ：账号切换UI处理接口</p>
 */

public interface AccountSwitchView extends GiantBaseView {

    /**
     * 自动登录成功
     */
    void onAutoLoginSuccess(JSONObject json, String auth);


}
