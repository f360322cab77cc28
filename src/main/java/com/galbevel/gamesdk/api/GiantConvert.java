/*
 * Links a third-party login to an account on the account server and reports the outcome to
 * GiantSdkApi.onLoginConvertComplete. A second helper wraps channel data in a ZTMessage with error
 * code 0 for the base SDK.
 */
package com.galbevel.gamesdk.api;

import android.app.Activity;
import android.content.Context;

import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.net.MyCallback;
import com.ztgame.mobileappsdk.common.ZTMessage;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * 功能描述：第三方账号关联巨人账号
 */

public class GiantConvert {

    public static void convertAccountLogin(final Activity activity, AccountBean bean, HashMap<String, Object> extra) {
        // Posts the openid and token taken from extra to the auth URL, with no uid and no
        // Authorization header. Both callbacks run on the main thread through GiantRequestApi.
        new GiantRequestApi(activity).post(GiantConsts.Url.REQ_URL_POST_AUTH, null, null, new MyCallback<ResponseBody>() {
            @Override
            public void onFailure(int statusCode, String content) {
                GiantSdkApi.onLoginConvertComplete(activity, GiantSdkApi.GiantApiStatus.LOGIN_FAILE, null);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                // On success a ConvertAccountBean is built from the reply's channel_info object. A
                // failure reports LOGIN_FAILE with no bean.
                JSONObject channelInfo = object.optJSONObject("channel_info");
                GiantSdkApi.onLoginConvertComplete(activity, GiantSdkApi.GiantApiStatus.LOGIN_SUCCESS,
                        new ConvertAccountBean(channelInfo.optString("openid"), channelInfo.optString("token")));
            }
        }, "openid", extra.get("openid"), "token", extra.get("token"));
    }

    /**
     * 渠道信息转为发给基础SDK的消息
     */
    public static ZTMessage getZTMessage(Context context, JSONObject channelInfo) {
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        msg.obj = channelInfo;
        return msg;
    }
}
