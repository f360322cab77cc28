/*
 * Runs the phone-binding and account-binding requests for BindPhoneView. Every request goes
 * through a fresh GiantRequestApi built from the attached view, plus a BindCallback subclass. Its
 * shared part sends failures and image-captcha challenges to the view, while each method picks its
 * own success callback. Changing a bound phone takes several calls in order: a code to the old
 * phone, then getMobileKeys with that code, then changeBindPhone with the key plus a code for the
 * new number.
 */
package com.galbevel.gamesdk.presenter;

import android.app.Activity;

import com.galbevel.gamesdk.api.GiantRequestApi;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.mvpView.BindPhoneView;
import com.galbevel.gamesdk.net.MyCallback;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * <p>Description ：绑定手机和巨人账号的业务处理</p>
 */

public class BindPhonePresenter extends MvpBasePresenter<BindPhoneView> {

    /**
     * 失败和图形验证码交给View，成功由各请求处理
     */
    private abstract class BindCallback extends MyCallback<ResponseBody> {
        @Override
        public void onFailure(int statusCode, String content) {
            // Checks attachment because the response may land after the view has gone.
            if (isViewAttached()) getView().onFailure(statusCode, content);
        }

        @Override
        public void onVerification(int statusCode, JSONObject json) {
            // Image-captcha demands go to onVerificationImage, so the view can show a captcha
            // before the user retries.
            if (isViewAttached()) getView().onVerificationImage(statusCode, json);
        }
    }

    private GiantRequestApi requestApi() {
        // Casts the view, so the attached view must be an Activity.
        return new GiantRequestApi((Activity) getView());
    }

    /**
     * 发送验证码到输入的手机
     */
    public void getVerifierCode(String mobile, String type) {
        // Sent with no uid and no Authorization header: the code goes to whatever mobile is given,
        // and type is passed through unchanged.
        requestApi().post(GiantConsts.Url.REQ_URL_POST_SMS_CAPTCHA, null, null, new BindCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onSendSuccess(object, auth);
            }
        }, "mobile", mobile, "type", type);
    }

    /**
     * 发送验证码到已绑定的手机
     */
    public void getVerifierCodeByPhone(String type, String uid, String authCode) {
        // uid fills the URL placeholder and authCode becomes the Authorization header. No mobile
        // is sent, since the target is the phone already bound.
        requestApi().post(GiantConsts.Url.REQ_URL_POST_MOBILE_SMS_CAPTCHA, uid, authCode, new BindCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onBindCodeSuccess(object, auth);
            }
        }, "type", type);
    }

    /**
     * 用原手机的验证码获取修改手机号的密钥
     */
    public void getMobileKeys(String captcha, String uid, String authCode) {
        // The captcha is the code received on the old phone. A success here is what yields the key
        // that changeBindPhone takes as changeMobileKey.
        requestApi().post(GiantConsts.Url.REQ_URL_POST_MOBILE_KEYS, uid, authCode, new BindCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onMobileKeysSuccess(object, auth);
            }
        }, "captcha", captcha);
    }

    public void bindPhone(String mobile, String captcha, String uid, String authCode) {
        // Binds a number using the code from getVerifierCode. Success shares onBindSuccess with
        // bindGiantAccount, so the view cannot tell the two apart by callback.
        requestApi().post(GiantConsts.Url.REQ_URL_POST_BINDMOBILE, uid, authCode, new BindCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onBindSuccess(object, auth);
            }
        }, "mobile", mobile, "captcha", captcha);
    }

    public void changeBindPhone(String changeMobileKey, String mobile, String captcha, String uid, String authCode) {
        // Needs the key from getMobileKeys together with the new number and its code, all sent in
        // one body.
        requestApi().post(GiantConsts.Url.REQ_URL_POST_MOBILE_CHANGES, uid, authCode, new BindCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onChangesBindSuccess(object, auth);
            }
        }, "change_mobile_key", changeMobileKey, "mobile", mobile, "captcha", captcha);
    }

    /**
     * 游客绑定巨人账号，没有图形验证码时captchaId和captchaInput为null
     */
    public void bindGiantAccount(String account, String password, String captchaId, String captchaInput, String uid, String authCode) {
        // A null captchaId and captchaInput drop those keys from the body, so without a captcha
        // only account and password are sent.
        requestApi().post(GiantConsts.Url.REQ_URL_POST_BIND_GIANT_ACCOUNT, uid, authCode, new BindCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                if (isViewAttached()) getView().onBindSuccess(object, auth);
            }
        }, "account", account, "password", password, "captcha_id", captchaId, "captcha", captchaInput);
    }
}
