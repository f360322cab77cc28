/*
 * Static entry point the game calls to run login, account switching, payment, the user centre and
 * the floating button, and that the SDK's own screens call back to report results. onCreate must
 * run first: it stores the Activity and callback in static fields that the login, switch, pay,
 * logout and user-centre calls use to start screens and read shared preferences. It then
 * initialises the payment platform on the UI thread before reporting onInitFinish. Login chooses a
 * screen from the accounts saved in the local database. Switch and logout set a logout flag in
 * shared preferences that doUserCenter checks. The on...Complete methods forward results to the
 * stored callback and do nothing once onDestroy has cleared it.
 */
package com.galbevel.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.sqlDb.DBManager;
import com.galbevel.gamesdk.ui.AccountManagerActivity;
import com.galbevel.gamesdk.ui.AccountSwitchActivity;
import com.galbevel.gamesdk.ui.MainGiantActivity;
import com.galbevel.gamesdk.ui.ProgressActivity;
import com.mztgame.plugin.ZTGiantFab;
import com.ztgame.mobileappsdk.common.IZTLibBase;
import com.ztgame.mobileappsdk.common.ZTGiantCommonUtils;
import com.ztgame.mobileappsdk.common.ZTMessage;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;
import com.ztgame.websdk.payment.common.CommonCallback;
import com.ztgame.websdk.payment.common.LibPlatform;
import com.ztgame.websdk.payment.common.PayCallbackInfo;
import com.ztgame.websdk.payment.common.SDKLibPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述： 巨人接入sdk的接口封装
 */

public class GiantSdkApi {

    /**
     * Set by onCreate and cleared by onDestroy, so calls that start screens through it must come
     * between those two.
     */
    private static Activity mActivity;
    /**
     * Receives every on...Complete forward; each forward checks it for null, so results arriving
     * after onDestroy are dropped.
     */
    private static IGaintCallback mCallback;
    /**
     * Holds no state of its own, since all fields are static; onDestroy resets it so a later
     * onCreate builds a new instance.
     */
    private static GiantSdkApi api = null;
    private static boolean isShowFloating = false;//是否显示浮标

    private GiantSdkApi() {
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so two callers
     * racing past the first check still create only one.
     */
    private static GiantSdkApi getInstance() {
        if (api == null) {
            synchronized (GiantSdkApi.class) {
                if (api == null) {
                    api = new GiantSdkApi();
                }
            }
        }
        return api;
    }

    /**
     * 初始化方法
     *
     * @param activity
     */
    public static void onCreate(Activity activity, IGaintCallback callback) {
        ZTGiantCommonUtils.ZTLog.i("onCreate", "初始化操作");
        try {
            GiantSdkApi.getInstance();
            mActivity = activity;
            mCallback = callback;
            // initSDK and onInitFinish(true) are posted to the UI thread, so success is reported
            // asynchronously; exceptions thrown inside run are outside this try and never produce
            // onInitFinish(false).
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SDKLibPlatform.getInstance().initSDK(mActivity);
                    if (mCallback != null) {
                        mCallback.onInitFinish(true);
                    }
                }
            });
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onInitFinish(false);
            }
        }
    }

    /**
     * 登录操作
     */
    public static void doLogin(boolean isAutoLogin) {
        ZTGiantCommonUtils.ZTLog.i("doLogin", "登录操作  ");
        // With no saved accounts the user is sent to the main login screen and the database is not
        // queried.
        if (GiantUtil.getAccountCount(mActivity) <= 0) {//无账号
            Intent intent = new Intent(mActivity, MainGiantActivity.class);
            mActivity.startActivity(intent);
        } else {
            List<AccountBean> beanList = new ArrayList<AccountBean>();
            try {
                //如果第一次登录，从DB中获取最新登录的账号
                //如果当前保存在SP的账号为空，则从DB中取出最后的一个登录成功的账号
                String uid = ZTSharedPrefs.getString(mActivity, GiantConsts.UserInfo.GIANT_USER_UID);
                DBManager db = new DBManager(mActivity);
                beanList = db.queryAll();
                db.close();
                // Only when preferences hold no current uid does the last element of the queried
                // list become the current account, so a uid already saved is never overwritten
                // here.
                if (TextUtils.isEmpty(uid) && beanList.size() > 0) {
                    AccountBean accountBean = beanList.get(beanList.size() - 1);
                    GiantUtil.saveAccountIntoSP(mActivity, accountBean);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Example: auto-login with exactly one saved account goes straight to ProgressActivity
            // with that bean; two accounts, or isAutoLogin false, open the switch screen instead.
            // If the query threw, beanList is still the empty list and the switch screen opens.
            if (isAutoLogin && beanList != null && beanList.size() == 1) {
                AccountBean bean = beanList.get(0);
                GiantUtil.saveAccountIntoSP(mActivity, bean);
                Intent intent = new Intent(mActivity, ProgressActivity.class);
                intent.putExtra("AccountBean", bean);
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, AccountSwitchActivity.class);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * 切换账号操作
     */
    public static void doSwitch() {
        ZTGiantCommonUtils.ZTLog.i("doSwitch", "切换账号操作");
        // The logout flag is set before the switch screen opens, so doUserCenter refuses to open
        // while the switch is in progress.
        ZTSharedPrefs.putPair(mActivity, GiantConsts.GIANT_USER_IS_LOGOUT, true);
        //清除登陆信息
        IZTLibBase.getUserInfo().set("accid", null);
        //登出的消息回调，以保持回调接口
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        // The message carries errcode 0, so listeners on the base library see the switch as a
        // completed logout before the new login starts.
        IZTLibBase.getInstance().sendMessage(7, msg);
        //支持登录方式切换
        Intent intent = new Intent(mActivity, AccountSwitchActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 验证关联第三方账号操作
     */
    public static void doConvertAccount(Activity activity, AccountBean bean) {
        ZTGiantCommonUtils.ZTLog.i("doConvertAccount", "账号验证操作");
        HashMap<String, Object> extra = new HashMap<String, Object>();
        // The saved uid travels as "openid" and the token as "token" in the extra map handed to
        // the conversion call.
        extra.put("openid", bean.getUid());
        extra.put("token", bean.getToken());
        GiantConvert.convertAccountLogin(activity, bean, extra);
    }

    /**
     * 支付操作
     */
    public static void doPay(final LibPlatform platform) {
        ZTGiantCommonUtils.ZTLog.i("doPay", "支付操作");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The platform's state is passed unchanged as the code to onPayComplete, and only
                // the exception message and third-party order id are kept from backInfo.
                SDKLibPlatform.getInstance().pay(platform, new CommonCallback() {
                    @Override
                    public void callback(int state, PayCallbackInfo backInfo) {
                        GiantSdkApi.onPayComplete(state, new UserPayRet(backInfo.getExceptionMsg(), backInfo.getOrder3rd()));
                    }
                });
            }
        });

    }

    /**
     * 退出账号操作
     */
    public static void doQuit() {
        // Only logs; it changes no state and notifies no callback.
        ZTGiantCommonUtils.ZTLog.i("doQuit", "退出操作");
    }

    /**
     * 注销账号操作
     */
    public static void doLogout() {
        ZTGiantCommonUtils.ZTLog.i("doLogout", "注销操作");
        // Unlike doSwitch, this only sets the logout flag: the user info is left in place and no
        // message is sent.
        ZTSharedPrefs.putPair(mActivity, GiantConsts.GIANT_USER_IS_LOGOUT, true);
    }

    /**
     * 游戏中显示和隐藏浮标
     *
     * @param isShow true 显示浮标  false 隐藏浮标
     */
    public static void showOrHideFloating(boolean isShow) {
        // isShowFloating gates the forwarding to ZTGiantFab in onResume, onPause and onDestroy.
        // Hiding destroys a shown button and clears the flag.
        if (isShow) {
            isShowFloating = true;
            // Called only for its side effect; the returned instance is not kept.
            ZTGiantFab.getInstance();
        } else {
            if (isShowFloating) ZTGiantFab.destory();
            isShowFloating = false;
        }
    }

    /**
     * 跳转到个人用户中心
     */
    public static void doUserCenter() {
        ZTGiantCommonUtils.ZTLog.i("doUserCenter", "用户中心操作  ");
        // Returns silently, with no callback, when the base library reports no login or the logout
        // flag is set.
        if (!IZTLibBase.getInstance().isLogined() || ZTSharedPrefs.getBoolean(mActivity, GiantConsts.GIANT_USER_IS_LOGOUT))
            return;
        Intent intent = new Intent(mActivity, AccountManagerActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 离线使用，如果曾经登陆过，则离线登录操作
     *
     * @param activity
     */
    public static void offlineLogin(Activity activity) {
        DBManager db = null;
        try {
            db = new DBManager(activity);
            // The auth code is looked up by the uid last saved in preferences; any failure is only
            // logged, and finally closes the database on both paths.
            String uid = ZTSharedPrefs.getString(activity, GiantConsts.UserInfo.GIANT_USER_UID);
            String authcode = db.queryAuthCode(uid);
            GiantRequestApi mGiantRequestApi = new GiantRequestApi(activity);
            mGiantRequestApi.authLogin(authcode);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("giant", "offlineLogin异常 : " + e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 跳转到实名认证页面
     */
    public static void realNameAuth(Activity activity) {
        String loginAccount = ZTSharedPrefs.getString(activity, GiantConsts.UserInfo.GIANT_USER_VIEW_NAME);
        // Uses the saved display name as the account for the web page, with page type 3.
        GiantUtil.gotoWebviewAc(activity, loginAccount, 3);
    }

    /**
     * This and the next three methods are how screens report results; each passes its arguments
     * straight to the matching IGaintCallback method.
     */
    public static void onLoginComplete(Activity activity, int code, AccountBean accountBean) {
        if (mCallback != null) {
            mCallback.onLoginFinish(activity, code, accountBean);
        }
    }

    public static void onSwitchComplete(Activity activity, int code, AccountBean accountBean) {
        if (mCallback != null) {
            mCallback.onSwitchFinish(activity, code, accountBean);
        }
    }

    public static void onLoginConvertComplete(Activity activity, int code, ConvertAccountBean convertAccountBean) {
        if (mCallback != null) {
            mCallback.onLoginConvertFinish(activity, code, convertAccountBean);
        }
    }

    public static void onPayComplete(int code, UserPayRet userPayRet) {
        if (mCallback != null) {
            mCallback.onPayFinish(code, userPayRet);
        }
    }

    public static void onResume() {
        if (isShowFloating) ZTGiantFab.onResume();
    }

    public static void onPause() {
        if (isShowFloating) ZTGiantFab.onPause();
    }

    public static void onDestroy() {
        // The floating button is torn down before the static references are cleared.
        if (isShowFloating) ZTGiantFab.destory();
        mActivity = null;
        mCallback = null;
        api = null;
    }

    //--------------------callback--------------------
    public interface IGaintCallback {

        public void onInitFinish(boolean success);

        /**
         * status 0 成功  1 失败 2 取消
         */
        public void onLoginFinish(Activity activity, int status, AccountBean accountBean);

        public void onSwitchFinish(Activity activity, int status, AccountBean accountBean);


        /**
         * status 6 成功  7 失败 8 取消
         */
        public void onPayFinish(int status, UserPayRet userPayRet);

        /**
         * 关联第三方账号回调
         * ConvertAccountBean 第三方账号信息
         */
        public void onLoginConvertFinish(Activity activity, int status, ConvertAccountBean convertAccountBean);

    }

    /**
     * 返回接口状态码
     */
    public static class GiantApiStatus {

        /**
         * Codes come in threes of success, failure and cancel per operation: login 0–2, logout
         * 3–5, pay 6–8, switch 9–11.
         */
        public final static int LOGIN_SUCCESS = 0;//登录成功【统一登录】
        public final static int LOGIN_FAILE = 1;//登陆失败【统一登录】
        public final static int LOGIN_CANCLE = 2;//登陆取消【统一登录】

        public final static int LOGOUT_SUCCESS = 3;//登出成功【统一登出】
        public final static int LOGOUT_FAILE = 4;//登出失败【统一登出】
        public final static int LOGOUT_CANCLE = 5;//登出取消【统一登出】

        public final static int PAY_SUCCESS = 6;//支付成功【统一支付】
        public final static int PAY_FAILE = 7;//支付失败【统一支付】
        public final static int PAY_CANCLE = 8;//支付取消【统一支付】

        public final static int SWITCH_LOGIN_SUCCESS = 9;//切换账号回调【统一登出，统一登陆】
        public final static int SWITCH_LOGIN_FAILE = 10;//切换账号回调【统一登出，统一登陆】
        public final static int SWITCH_LOGIN_CANCLE = 11;//切换账号回调【统一登出，统一登陆】

        public final static int LOGIN_SWITCH_CHANNEL_INFO = 12;//切换渠道信息

    }
}
