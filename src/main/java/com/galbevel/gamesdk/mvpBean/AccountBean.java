/*
 * Serializable account record, parsed by Gson from the server's account object and rebuilt from DB
 * rows by DBManager. Being Serializable lets ProgressActivity receive it as an Intent extra.
 */
package com.galbevel.gamesdk.mvpBean;

import java.io.Serializable;

/**
 * <p>Description ：账号信息，由服务器返回的account数据解析</p>
 */

public class AccountBean implements Serializable {

    private String uid;
    private String account;
    private String view_name;
    private String mobile;
    /**
     * MainGiantActivity treats type 0 as a visitor account, and DBManager stores this value as
     * loginType.
     */
    private int type;
    /**
     * Set only through Gson parsing. Beans built with the constructor, as DBManager builds them,
     * keep it null.
     */
    private String token;

    public AccountBean(String uid, String account, String view_name, String mobile, int type) {
        this.uid = uid;
        this.account = account;
        this.view_name = view_name;
        this.mobile = mobile;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getView_name() {
        return view_name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
