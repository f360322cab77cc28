package com.galbevel.gamesdk.mvpView;

import com.hannesdorfmann.mosby.mvp.MvpView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Description ：手机登录UI需要实现的接口</p>
 */

public interface LoginMobileView extends MvpView{

    /**
     * 判断是否绑定成功
     * @param jsonObject
     * @param jsonArray
     */
    void LoginQuerySuccess(JSONObject jsonObject,JSONArray jsonArray);

    /**
     * 获取验证码接口处理
     * @param statusCode
     * @param content
     */
    public void onFailure(int statusCode, String content);

    /**
     * 触发图形验证码的时候
     * @param statusCode
     * @param json
     */
    public void onVerificationImage(int statusCode, JSONObject json);
}
