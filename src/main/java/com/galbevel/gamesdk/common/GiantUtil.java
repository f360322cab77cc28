/*
 * Shared helpers for the login screens. saveLoginAccount is the common success path: it parses the
 * server account, writes it with its authorize to the account database, copies display fields to
 * shared preferences, clears the logout flag and passes the uid to the base SDK. The other helpers
 * count saved accounts, open the web page, show toasts, throttle clicks, check phone numbers and
 * close activities with a result.
 */
package com.galbevel.gamesdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.sqlDb.DBManager;
import com.galbevel.gamesdk.ui.WebViewActivity;
import com.google.gson.Gson;
import com.ztgame.mobileappsdk.common.IZTLibBase;
import com.ztgame.mobileappsdk.common.ZTGiantCommonUtils;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

import org.json.JSONObject;

/**
 * 功能描述：巨人SDK工具类
 */

public class GiantUtil {

    /**
     * Static and shared by every caller of isFastDoubleClick, so a tap on one screen can suppress
     * a tap on another within 500 ms.
     */
    private static long lastClickTime;

    /**
     * 已保存的账号数量
     */
    public static int getAccountCount(Context context) {
        // Opens a fresh DBManager, loads every row just to count them, and closes it again.
        DBManager db = new DBManager(context);
        int count = db.queryAll().size();
        db.close();
        return count;
    }

    /**
     * 当前账号信息保存到SP
     */
    public static void saveAccountIntoSP(Context context, AccountBean bean) {
        ZTSharedPrefs.putPair(context, GiantConsts.UserInfo.GIANT_USER_UID, bean.getUid());
        ZTSharedPrefs.putPair(context, GiantConsts.UserInfo.GIANT_USER_ACCOUNT, bean.getAccount());
        ZTSharedPrefs.putPair(context, GiantConsts.UserInfo.GIANT_USER_VIEW_NAME, bean.getView_name());
        ZTSharedPrefs.putPair(context, GiantConsts.UserInfo.GIANT_USER_LEVEL, bean.getType());
        ZTSharedPrefs.putPair(context, GiantConsts.UserInfo.GIANT_USER_MOBILE, bean.getMobile());
    }

    /**
     * 登录成功：账号和authorize存入DB和SP，清除注销标记，通知基础SDK
     *
     * @param json 服务器返回的数据，含account
     * @param auth authorize信息
     */
    public static AccountBean saveLoginAccount(Context context, JSONObject json, String auth) {
        // Gson maps the account object by field name, so its keys must match AccountBean fields
        // such as uid and view_name.
        AccountBean bean = new Gson().fromJson(String.valueOf(json.opt("account")), AccountBean.class);
        DBManager db = new DBManager(context);
        db.save(bean, auth);
        db.close();
        saveAccountIntoSP(context, bean);
        // The logout flag is cleared here, so callers that branch on it, like
        // AccountSwitchActivity, must read it before calling this method.
        ZTSharedPrefs.putPair(context, GiantConsts.GIANT_USER_IS_LOGOUT, false);
        IZTLibBase.getUserInfo().set("accid", bean.getUid());
        ZTGiantCommonUtils.ZTLog.d("saveLoginAccount", "uid = " + bean.getUid());
        return bean;
    }

    public static void gotoWebviewAc(Activity activity, String account, int type) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(GiantConsts.WebViewUrl.WEB_TYPE, type);
        intent.putExtra(GiantConsts.WebViewUrl.WEB_ACCOUNT, account);
        // type doubles as the request code, so the caller's onActivityResult can tell which page
        // returned.
        activity.startActivityForResult(intent, type);
    }

    public static void showToast(Context context, String msg) {
        ZTGiantCommonUtils.ZTToast.showShort(context, msg);
    }

    /**
     * 500毫秒内的第二次点击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        // Example: taps at 1000 and 1300 ms give 300 < 500, so the result is true. The time is
        // stored even on a fast tap, so a third tap at 1700 ms is also fast.
        boolean isFast = time - lastClickTime < 500;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 11位，1开头
     */
    public static boolean checkPhoneNum(String phone) {
        // Accepts a 1 followed by exactly ten digits. For example, 12345678901 is true, while a
        // ten-digit string, a leading 2 or null is false.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void closeAcPageForResult(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }
}
