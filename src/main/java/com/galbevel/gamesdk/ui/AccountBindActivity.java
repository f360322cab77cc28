/*
 * Screen for binding a phone number or a platform account to the stored user, or for moving an
 * existing phone binding to a new number. initData reads the stored mobile, level and uid, and
 * setLayout uses these to choose which inputs and buttons show. Clicks validate input, read the
 * uid's auth code from db and call the presenter, whose replies return through the BindPhoneView
 * callbacks. A number change takes two rounds: the old phone's code yields a change key, then
 * btn_finish sends that key with the new number and code. Successful binds store the returned
 * account and auth and close with result 1.
 */
package com.galbevel.gamesdk.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.gamesdk.api.GiantConvert;
import com.galbevel.gamesdk.common.GiantAccountUtil;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.mvpView.BindPhoneView;
import com.galbevel.gamesdk.presenter.BindPhonePresenter;
import com.galbevel.gamesdk.view.GiantCaptchaDialog;
import com.google.gson.Gson;
import com.mztgame.plugin.ZTLibGiant;
import com.sdk.autolayout.AutoLayoutActivity;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTGiantCommonUtils;
import com.ztgame.mobileappsdk.common.ZTMessage;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description ：账号绑定扫界面</p>
 */

public class AccountBindActivity  extends AutoLayoutActivity<BindPhoneView, BindPhonePresenter> implements View.OnClickListener, BindPhoneView {

    /**
     * Title and tip labels plus the two send-code buttons: tv_origin_send asks for a code for the
     * current phone, tv_recycle_send for the number typed in ed_mobile.
     */
    private TextView tv_title,tv_bind_tip,tv_bind_change_tip,tv_origin_send,
            tv_recycle_send;
    /**
     * Only one action button is visible at a time: btn_next verifies the old phone, btn_finish
     * submits a phone bind, btn_finish1 submits an account bind.
     */
    private Button btn_finish,btn_next,btn_finish1;


    /**
     * ed_mobile and et_captcha hold the new number and its code; ed_change_captcha holds the code
     * sent to the current phone.
     */
    private EditText ed_mobile,et_captcha,ed_change_captcha;

    //绑定完成时的布局
    private EditText et_account;
    /**
     * Account and password used for the guest account bind, also reused when the captcha dialog
     * retries that bind.
     */
    private EditText et_input_password;

    private ImageView iv_back,iv_eye;

    // 用户的登录名
    private String login_mobile;
    /**
     * Stored uid, used both to look up the auth code in db and as the row key when updateAuthCode
     * writes back.
     */
    private String uid;

    // 用户的登录类型
    private int login_type = 0;
    /**
     * Input groups toggled by setLayout; each level shows a different subset.
     */
    private LinearLayout lin_captcha,lin_guest_account;
    private LinearLayout rel_change_bind,rel_bind,rel_guset_pw;

    /**
     * True when no mobile is stored; recomputed in initData and passed to setLayout.
     */
    private boolean txzNoMobile=true;
    /**
     * One-shot flag set after a change key arrives so setLayout shows the new-number hint;
     * setLayout clears it on every call.
     */
    private boolean inputNewPhone=false;
    // 获取更换手机需要跳转到输入手机号的界面
    private String replaceMobileKey;

    // 密码输入框 是否显示密码操作
    private boolean eyeOpen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because setLayout writes to the views initView looks
        // up.
        setContentView(ResourceUtil.getLayoutId(this, "com_galbevel_bind_account"));
        // 设置对话框的宽
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        initData();
    }


    @NonNull
    @Override
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    /**
     * 用户的一些数据界面显示等
     */
    public void initData() {
        // Level 0 is a guest, level 1 an account that may or may not have a mobile, and level 2
        // takes the change-binding path.
        login_mobile = ZTSharedPrefs.getString(this, GiantConsts.UserInfo.GIANT_USER_MOBILE);
        login_type = ZTSharedPrefs.getInt(this, GiantConsts.UserInfo.GIANT_USER_LEVEL);
        uid = ZTSharedPrefs.getString(this, GiantConsts.UserInfo.GIANT_USER_UID);
        txzNoMobile = TextUtils.isEmpty(login_mobile);
        // Example: level 1 with an empty stored mobile gives txzNoMobile true, so the plain
        // phone-bind layout is shown.
        setLayout(login_type, txzNoMobile);

    }

    /**
     * 根据用户的类型，显示不同的绑定界面
     * @param type
     * @param txzNoMobile
     */
    private void setLayout(int type,boolean txzNoMobile){
        // Guest: a non-empty bind_type extra shows account and password fields with btn_finish1;
        // without it a phone bind with btn_finish is shown.
        if (type == 0) { //  游客
            //游客绑定


            if(!TextUtils.isEmpty(getIntent().getStringExtra("bind_type"))){ //  从cp处传的绑定通行证
                tv_title.setText("\u7ed1\u5b9a\u5de8\u4eba\u901a\u884c\u8bc1");
                tv_bind_tip.setVisibility(View.VISIBLE);
                tv_bind_tip.setText(getString(ResourceUtil.getStringId(this,"text_bind_txz_tip")));

                rel_guset_pw.setVisibility(View.VISIBLE);
                lin_guest_account.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.GONE);
                btn_finish.setVisibility(View.GONE);
                btn_finish1.setVisibility(View.VISIBLE);

            }else { // 手机号

                tv_title.setText("\u7ed1\u5b9a\u624b\u673a\u8d26\u53f7");
                tv_bind_tip.setVisibility(View.VISIBLE);
                tv_bind_tip.setText(getString(ResourceUtil.getStringId(this,"text_bind_mobile_tip")));

                rel_bind.setVisibility(View.VISIBLE);
                lin_captcha.setVisibility(View.VISIBLE);
                rel_change_bind.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
                btn_finish.setVisibility(View.VISIBLE);
                btn_finish1.setVisibility(View.GONE);

            }



        } else if (1==type&&txzNoMobile) {  // 通行证游客直接绑定手机号的绑定
            // Also reached from onMobileKeysSuccess via setLayout(1,true), which turns the change
            // flow into new-number entry.
            tv_title.setText("\u7ed1\u5b9a\u624b\u673a");
            rel_bind.setVisibility(View.VISIBLE);
            lin_captcha.setVisibility(View.VISIBLE);
            rel_change_bind.setVisibility(View.GONE);
            tv_bind_tip.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
            btn_finish.setVisibility(View.VISIBLE);

            if (inputNewPhone){
                // After a level-2 change key is received, this keeps the phone-account title
                // instead of the generic one set above.
                if (login_type==2){
                    tv_title.setText("\u7ed1\u5b9a\u624b\u673a\u8d26\u53f7");
                }
                ed_mobile.setHint("\u8bf7\u8f93\u5165\u65b0\u7684\u624b\u673a\u53f7\u7801");
            }else {
                ed_mobile.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");

            }
        }
        else if (type == 1 && !txzNoMobile) {//使用手机账号
            // An account that already has a phone must first prove ownership with a code sent to
            // that phone, so btn_next is shown instead of btn_finish.
            tv_title.setText("\u66f4\u6362\u7ed1\u5b9a");
            rel_change_bind.setVisibility(View.VISIBLE);
            tv_bind_tip.setVisibility(View.VISIBLE);
            // The tip shows the masked stored number in a color taken from resources and converted
            // by getColorString.
            tv_bind_tip.setText(Html.fromHtml("\u60a8\u7684\u8d26\u53f7\u5df2\u7ed1\u5b9a\u624b\u673a:" + "<font color='" + getColorString(getResources().getString(ResourceUtil.getColorId(this,"giant_other_font_s"))) + "'>" +getAccount(login_mobile) +"</font>"));
            btn_next.setVisibility(View.VISIBLE);
            btn_finish.setVisibility(View.GONE);
        } else if (2 == type) {
            tv_title.setText("\u66f4\u6362\u7ed1\u5b9a");
            rel_change_bind.setVisibility(View.VISIBLE);
            tv_bind_tip.setVisibility(View.VISIBLE);

            tv_bind_tip.setText(Html.fromHtml("\u60a8\u6b63\u5728\u66f4\u6362\u624b\u673a\u8d26\u53f7:" + "<font color='" + getColorString(getResources().getString(ResourceUtil.getColorId(this,"giant_other_font_s"))) + "'>" +getAccount(login_mobile)  +"</font>"));
            btn_next.setVisibility(View.VISIBLE);
            btn_finish.setVisibility(View.GONE);

        }
        // Cleared here so a later setLayout call does not show the new-number hint again.
        inputNewPhone = false;
    }



    /**
     * 生成用于字体的颜色
     *
     * @param color
     * @return
     */
    public String getColorString(String color) {
        // Keeps the first character and drops the next two, so "#ff336699" becomes "#336699"; the
        // input must have at least three characters.
        return color.substring(0, 1) + color.substring(3);
    }

    public String getAccount(String account) {
        // Numbers of eleven or more characters keep the first three and last four, so
        // "12345678901" becomes "123****8901"; shorter text is returned unchanged and null becomes
        // the text "null".
        if(!TextUtils.isEmpty(account) && account.length()>=11) {
            StringBuilder sb = new StringBuilder();
            sb.append(account.subSequence(0, 3)).append("****").append(account.substring(account.length()-4));
            account = sb.toString();
        } else {
            if(null == account) {
                account = "null";
            }
        }
        return account;
    }


    private void initView(){
        // 头部
        tv_title = findCastViewById("tv_title");
        iv_back = findCastViewById("iv_back");

        // 绑定原手机号布局
        tv_bind_tip = findCastViewById("tv_bind_tip");
        tv_bind_change_tip = findCastViewById("tv_bind_change_tip");
        rel_change_bind = findCastViewById("rel_change_bind");
        ed_change_captcha = findCastViewById("ed_change_captcha");
        tv_origin_send = findCastViewById("tv_origin_send");

        // 绑定手机号操作布局
        rel_bind = findCastViewById("rel_bind");
        ed_mobile = findCastViewById("ed_mobile");
        lin_captcha = findCastViewById("lin_captcha");
        et_captcha = findCastViewById("et_captcha");
        tv_recycle_send  = findCastViewById("tv_recycle_send");
        btn_finish = findCastViewById("btn_finish");
        btn_next = findCastViewById("btn_next");

        // 游客绑定完成的布局


        et_account = findCastViewById("et_account");
        et_input_password = findCastViewById("et_input_password");
        lin_guest_account = findCastViewById("lin_guest_account");
        rel_guset_pw = findCastViewById("rel_guset_pw");
        btn_finish1 = findCastViewById("btn_finish1");
        iv_eye = findCastViewById("iv_eye");
        iv_eye.setOnClickListener(this);
        tv_recycle_send.setOnClickListener(this);
        tv_origin_send.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_finish1.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {


        // Every action is ignored while GiantUtil reports a fast repeat click.
        if (!GiantUtil.isFastDoubleClick()) {
            int i = v.getId();

            if (i == ResourceUtil.getId(this, "tv_origin_send")) {//发送验证码 用户获取验证码。
                String auth = db.queryAuthCode(uid);
                // The code goes to the stored phone, so no number input is needed; uid and auth
                // identify the account.
                getPresenter().getVerifierCodeByPhone(GiantConsts.SmsTypePhone.GIANT_SMS_CHANGE_MOBILE,uid,auth);

            } else if (i == ResourceUtil.getId(this, "tv_recycle_send")) {//发送验证码 用户绑定时。
                if (TextUtils.isEmpty(ed_mobile.getText().toString())) {
                    ZTGiantCommonUtils.ZTToast.showShort(this, getString(ResourceUtil.getStringId(this, "toast_input_phone_empty")));
                    return;
                }
                // The number must be non-empty and pass checkPhoneNum before any code is
                // requested.
                if (!GiantUtil.checkPhoneNum(ed_mobile.getText().toString())) {
                    ZTGiantCommonUtils.ZTToast.showShort(this, getString(ResourceUtil.getStringId(this, "toast_input_phone_error")));
                } else {
                    getPresenter().getVerifierCode(ed_mobile.getText().toString(), GiantConsts.SmsType.GIANT_SMS_BIND_MOBILE);
                }

            } else if (i == ResourceUtil.getId(this, "btn_next")) { //  绑定原手机号时
                if (TextUtils.isEmpty(ed_change_captcha.getText().toString())) {
                    ZTGiantCommonUtils.ZTToast.showShort(this, getString(ResourceUtil.getStringId(this, "captcha_valid_failure_empty")));
                } else {
                    String auth = db.queryAuthCode(uid);
                    // Success arrives in onMobileKeysSuccess, which stores the change key and
                    // switches the layout.
                    getPresenter().getMobileKeys(ed_change_captcha.getText().toString(),uid,auth);


                }

            } else if (i == ResourceUtil.getId(this, "btn_finish")) { // 绑定完成
                // Checks run in order (number present, number valid, code present), and the
                // loading dialog opens only after all three pass.
                if (TextUtils.isEmpty(ed_mobile.getText().toString())) {
                    ZTGiantCommonUtils.ZTToast.showShort(this, getString(ResourceUtil.getStringId(this, "toast_input_phone_empty")));
                    return;
                }
                if(!GiantUtil.checkPhoneNum(ed_mobile.getText().toString())) {
                    ZTGiantCommonUtils.ZTToast.showShort(this,getString(ResourceUtil.getStringId(this,"toast_input_phone_error")));
                    return ;
                }
                if (TextUtils.isEmpty(et_captcha.getText().toString())) {
                    ZTGiantCommonUtils.ZTToast.showShort(this, getString(ResourceUtil.getStringId(this, "captcha_valid_failure_empty")));
                    return;
                }
                showDialog();
                String auth = db.queryAuthCode(uid);
                // These conditions mirror setLayout: accounts without a phone get a fresh bind,
                // while level 2 or a level-1 account with a phone sends replaceMobileKey to change
                // the existing binding.
                if (login_type==0 || // 手机登录游客、
                        (login_type==1&&TextUtils.isEmpty(login_mobile))) // 使用通行证登录的游客、
                {
                    // 手机绑定
                    getPresenter().bindPhone( ed_mobile.getText().toString(),et_captcha.getText().toString(),uid,auth);
                }else if (login_type == 2
                         || (login_type==1&&!TextUtils.isEmpty(login_mobile))  // 使用通行证登录 并且已经有手机号的用户
                          ) {
                    // 更换手机号绑定
                    getPresenter().changeBindPhone(replaceMobileKey,ed_mobile.getText().toString(),et_captcha.getText().toString(),uid,auth);

                }

            } else if (i == ResourceUtil.getId(this, "iv_back")) { // 返回
                finish();

            } else if (i == ResourceUtil.getId(this, "btn_finish1")) {//游客绑定完成

                // Both account and password must be non-empty; the first bind attempt sends no
                // captcha id or input.
                String auth = db.queryAuthCode(uid);
                String account  = et_account.getText().toString();
                String password = et_input_password.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ZTGiantCommonUtils.ZTToast.showShort(this, getString(ResourceUtil.getStringId(this, "toast_input_account")));
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    ZTGiantCommonUtils.ZTToast.showShort(this, getString(ResourceUtil.getStringId(this, "hint_input_password")));
                    return;
                }

                showDialog();
                getPresenter().bindGiantAccount(account,password,null,null,uid,auth);

            }

            // Checked on its own after the chain above; the ids differ, so at most one branch acts
            // per click.
            if (i == ResourceUtil.getId(this, "iv_eye")) {
                if (eyeOpen) {
                    et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eye.setImageResource(ResourceUtil.getDrawableId(this, "com_galbevel_ic_eye_in"));
                    eyeOpen = false;
                } else {
                    et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eye.setImageResource(ResourceUtil.getDrawableId(this, "com_galbevel_ic_eye_on"));
                    eyeOpen = true;
                }
                // 保持输入密码框光标不动
                et_input_password.setSelection(TextUtils.isEmpty(et_input_password.getText()) ? 0 : et_input_password.length());
            }

        }

    }

    @Override
    public void onSuccess(JSONObject jsonObject, String auth) {

        // Generic success only closes the loading dialog; each specific outcome has its own
        // callback below.
        dismissDialog();


    }

    @Override
    public void onFailure(int statusCode, String content) {
        dismissDialog();
        showToast(content);

    }

    @Override
    public void onVerificationImage(int statusCode, JSONObject json) {
        dismissDialog();
        // Any server detail is shown first, then the captcha dialog opens even when no detail is
        // present.
        if (json!=null&&json.has("detail")){
            try {
                String detail = json.getString("detail");
                showToast(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        final GiantCaptchaDialog mGiantcaptchaDialog = new GiantCaptchaDialog(this);
        mGiantcaptchaDialog.setmIGiantCaptchaBack(new GiantCaptchaDialog.IGiantCaptchaBack() {
            @Override
            public void onBack(String captchaId, String captchaInput) {
                // The retry reads the fields again when the captcha is submitted, so edits made in
                // between are used along with the captcha id and input.
                String auth = db.queryAuthCode(uid);
                String account  = et_account.getText().toString();
                String password = et_input_password.getText().toString();
                showDialog();
                // 游客绑定
                getPresenter().bindGiantAccount(account,password,captchaId,captchaInput,uid,auth);
            }

        });

        mGiantcaptchaDialog.show();
    }

    @Override
    public void onSendSuccess(JSONObject jsonObject, String auth) {
        // A missing lock_time, or a null reply, is passed on as 0.
        long  lock_time = 0;
        if(jsonObject != null && jsonObject.has("lock_time")) {
            lock_time = jsonObject.optLong("lock_time");
        } else {
            lock_time = 0 ;
        }
        // Passes the lock time together with tv_recycle_send, the button whose request succeeded;
        // onBindCodeSuccess passes tv_origin_send instead.
        sendCaptchaSucc(lock_time,tv_recycle_send);
        dismissDialog();
        showToast(getString(ResourceUtil.getStringId(this,"verifi_code_send")));

    }

    @Override
    public void onBindCodeSuccess(JSONObject jsonObject, String auth) {

        long  lock_time = 0;
        if(jsonObject != null && jsonObject.has("lock_time")) {
            lock_time = jsonObject.optLong("lock_time");
        } else {
            lock_time = 0 ;
        }
        sendCaptchaSucc(lock_time,tv_origin_send);
        dismissDialog();
        showToast(getString(ResourceUtil.getStringId(this,"verifi_code_send")));

    }

    @Override
    public void onBindSuccess(JSONObject jsonObject, String auth) {
        ZTGiantCommonUtils.ZTLog.d("onBindSuccess","onBindSuccess" +         "  json = "+jsonObject.toString());

        showToast(getString(ResourceUtil.getStringId(this,"text_bind_success")));

        dismissDialog();
        // Saves the returned account and auth before the guest data is cleared and the screen
        // closes.
        updateAuthCode ( jsonObject,  auth)  ;  //更新authorize
        // After a guest binds, the saved visitor record and visitor login info are emptied.
        if (login_type == 0) {
            GiantAccountUtil.saveVisitorToFile(this,"");
            ZTSharedPrefs.putPair(this,GiantConsts.GIANT_VISITOR_LOGIN_INFO,"");
        }
        if (jsonObject.has("channel_info")){
            try {
                // channel_info is converted and sent to ZTLibGiant as message 33; a conversion
                // error is only logged and does not stop the close below.
                ZTMessage msg = GiantConvert.getZTMessage(this,jsonObject.getJSONObject("channel_info"));
                ZTLibGiant.getInstance().sendMessage(33, msg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            ZTGiantCommonUtils.ZTLog.d("onBindSuccess  json is not included  channel_info");
        }

        GiantUtil.closeAcPageForResult(this,1);

    }

    @Override
    public void onMobileKeysSuccess(JSONObject jsonObject, String auth) {
        // Without change_mobile_key the user sees a failure toast, and the layout and
        // inputNewPhone stay as they were.
        if (jsonObject!=null&&jsonObject.has("change_mobile_key")){
            try {
                replaceMobileKey = jsonObject.get("change_mobile_key").toString();
                ZTGiantCommonUtils.ZTLog.d("onMobileKeysSuccess","replaceMobileKey received");
                // The flag must be set before setLayout, which reads it for the hint and then
                // clears it.
                inputNewPhone = true;
                setLayout(1,true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(getString(ResourceUtil.getStringId(this,"text_bind_params_fail")));
        }

    }

    @Override
    public void onChangesBindSuccess(JSONObject jsonObject, String auth) {
        showToast(getString(ResourceUtil.getStringId(this,"text_bind_update_success")));

        dismissDialog();
        // A changed binding saves the account and auth the same way a first bind does, but the
        // visitor cleanup is skipped.
        updateAuthCode ( jsonObject,  auth)  ;  //更新authorize

        GiantUtil.closeAcPageForResult(this,1);
    }


    /**
     * 更新authorize
     * @param jsonObject 返回的用户的数据
     * @param auth authorize信息
     */
    private void  updateAuthCode (JSONObject jsonObject, String auth)  {
        try {
            ContentValues cv = new ContentValues();
            // A null reply skips the account fields, but the auth header can still be written.
            if (jsonObject != null) {
                Gson gson = new Gson();
                // Reading "account" throws JSONException when it is missing, which skips the whole
                // write, including the auth code.
                AccountBean accountBean = gson.fromJson(jsonObject.get("account").toString(), AccountBean.class);
                cv.put("uid", accountBean.getUid());
                cv.put("viewName", accountBean.getView_name());
                cv.put("mobile", accountBean.getMobile());
                cv.put("loginType", accountBean.getType());
                cv.put("account", accountBean.getAccount());
                GiantUtil.saveAccountIntoSP(this,accountBean);

            }
            // 更新authorize
            if (!TextUtils.isEmpty(auth))
                cv.put("authCode", auth);
            // The row is chosen by the uid read in initData, not by the uid in the reply; an empty
            // auth is never put, so the stored auth code is left unchanged.
            db.updateByUid(cv, uid);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }


}
