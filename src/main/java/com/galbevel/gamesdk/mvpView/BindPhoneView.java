package com.galbevel.gamesdk.mvpView;

import org.json.JSONObject;

/**
 * <p>Description ：绑定手机和巨人账号UI需要实现的接口</p>
 */

public interface BindPhoneView extends GiantBaseView {

    /**
     * 触发图形验证码
     */
    void onVerificationImage(int statusCode, JSONObject json);

    /**
     * 验证码发送到新手机
     */
    void onSendSuccess(JSONObject jsonObject, String auth);

    /**
     * 验证码发送到已绑定的手机
     */
    void onBindCodeSuccess(JSONObject jsonObject, String auth);

    /**
     * 绑定成功
     */
    void onBindSuccess(JSONObject jsonObject, String auth);

    /**
     * 获取修改手机号的密钥成功
     */
    void onMobileKeysSuccess(JSONObject jsonObject, String auth);

    /**
     * 更换绑定成功
     */
    void onChangesBindSuccess(JSONObject jsonObject, String auth);
}
