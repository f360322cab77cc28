package com.galbevel.gamesdk.mvpView;

import com.hannesdorfmann.mosby.mvp.MvpView;

import org.json.JSONObject;

/**
 * <p>Description ：MVP模式需要实现的UI接口</p>
 */

public interface GiantBaseView extends MvpView {

    /**
     * 网络请求失败回调
     */
    void onFailure(int statusCode, String content);

    /**
     * 网络请求成功回调
     */
    void onSuccess(JSONObject json, String auth);


}
