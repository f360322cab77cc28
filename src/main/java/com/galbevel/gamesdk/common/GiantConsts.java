/*
 * Central set of string constants the SDK shares across classes: shared-preference keys for login
 * state and user fields, SMS captcha purposes, server request paths built by prefixing BASE_URL,
 * and web page addresses with their key names. GiantSdkApi and GiantJsObject read the preference
 * keys through ZTSharedPrefs. GIANT_USER_IS_LOGOUT is written by the switch and logout calls and
 * read by doUserCenter.
 */
package com.galbevel.gamesdk.common;

/**
 * 功能描述：巨人SDK一些变量说明类
 */

public class GiantConsts {

    public static final String GIANT_USER_IS_LOGOUT = "giant_user_is_logout"; //是否注销账号

    public static final String GIANT_USER_LOGIN_WAYS = "giant_user_login_ways"; //登录方式

    public static final String GIANT_VISITOR_LOGIN_INFO = "giant_visitor_login_info"; //游客登录后保存的信息

    /**
     * These keys are not final, so any code can reassign them at run time. GIANT_USER_UID is read
     * by doLogin, offlineLogin and authCallback, and GIANT_USER_VIEW_NAME by realNameAuth.
     */
    public static class UserInfo {
        public static String GIANT_USER_UID = "giant_user_uid";
        public static String GIANT_USER_ACCOUNT = "giant_user_account";
        public static String GIANT_USER_VIEW_NAME = "giant_user_view_name";
        public static String GIANT_USER_LEVEL = "giant_user_level";
        public static String GIANT_USER_MOBILE = "giant_user_mobile";
    }

    /**
     * Both this class and SmsTypePhone define GIANT_SMS_RESET_PASSWORD with the same value, so
     * either can be used for a reset-password captcha.
     */
    public static class SmsType {
        public static String GIANT_SMS_REGISTER = "register";//注册验证
        public static String GIANT_SMS_RESET_PASSWORD = "reset-password";//重置密码验证
        public static String GIANT_SMS_BIND_MOBILE = "bind-mobile";//绑定手机时验证
    }

    public static class SmsTypePhone {
        public static String GIANT_SMS_RESET_PASSWORD = "reset-password";//重置密码验证
        public static String GIANT_SMS_CHANGE_MOBILE = "change-mobile";//手机号码修改验证
    }

    // 异步请求的url
    public static class Url {
        /**
         * Each path below is joined to BASE_URL once, when Url is first initialised, and stored as
         * a plain string that is never rebuilt. Several paths keep a literal {:uid} segment, and
         * nothing in this class substitutes it.
         */
        private static String BASE_URL = "";
        // 注册登陆用的post请求
        public static String REQ_URL_POST_AUTH = BASE_URL + "ztgame/auth/auth";

        //用户登陆
        public static String REQ_URL_POST_LOGIN = BASE_URL + "ztgame/auth/login";

        //手机注册创建用户
        public static String REQ_URL_POST_MOBILEREGISTER = BASE_URL + "ztgame/auth/mobile-register";

        //创建多种登录账号的用户
        public static String REQ_URL_POST_QUERY_ACCOUNT = BASE_URL + "ztgame/users";

        //巨人账户验证手机并绑定巨人账户
        public static String REQ_URL_POST_BIND_GIANT_ACCOUNT = BASE_URL + "ztgame/users/{:uid}/name-bindings";

        //手机号绑定
        public static String REQ_URL_POST_BINDMOBILE = BASE_URL + "ztgame/users/{:uid}/mobile-bindings";

        //获取手机验证码
        public static String REQ_URL_POST_SMS_CAPTCHA = BASE_URL + "sms-captchas";

        //条件明晰的获取手机验证码
        public static String REQ_URL_POST_MOBILE_SMS_CAPTCHA = BASE_URL + "ztgame/users/{:uid}/sms-captchas";

        //游客登陆存储记录
        public static String REQ_URL_POST_GUEST_LOGIN = BASE_URL + "ztgame/auth/guest";

        //获取修改手机号的密钥
        public static String REQ_URL_POST_MOBILE_KEYS = BASE_URL + "ztgame/users/{:uid}/change-mobile-keys";

        //修改手机号
        public static String REQ_URL_POST_MOBILE_CHANGES = BASE_URL + "ztgame/users/{:uid}/mobile-changes";

        //获取图形验证码
        public static String REQ_URL_POST_IMAGE_CAPTCHAS = BASE_URL + "image-captchas";

        //重新登录授权
        public static String REQ_URL_POST_REAUTH = BASE_URL + "ztgame/auth/re-auth";
    }

    /**
     * Account-bound pages are opened by appending the account to a constant that ends in the query
     * key; the idcard page is joined to a base elsewhere.
     */
    public static class WebViewUrl {
        /**
         * These two end with "account=", so any text appended to them becomes the account
         * parameter. URL_IDCARD_AUTHENTICATION is a relative path.
         */
        public static String URL_FORGET_PASSWORD = "https://support.example/index.php?r=account2/reset_pwd&account=";//找回密码官方地址
        public static String URL_BIND_IDCARD = "https://support.example/index.php?r=account2/bind_idcard_page&account=";//绑定身份证官方地址
        public static String URL_IDCARD_AUTHENTICATION = "user-manage/idcard.html";//实名绑定认证链接
        public static String URL_LICENSE = "http://203.0.113.10/account_manage_php/account/public/license.html";     // 服务协议
        /**
         * These two are key names, not addresses.
         */
        public static String WEB_TYPE = "web_type";
        public static String WEB_ACCOUNT = "web_account";
    }
}
