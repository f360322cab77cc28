/*
 * Immutable holder for a linked third-party account's openid and token, which GiantConvert fills
 * from the server's channel_info reply.
 */
package com.galbevel.gamesdk.api;

/**
 * 功能描述：关联的第三方账号信息
 */

public class ConvertAccountBean {

    private String openid;
    private String token;

    public ConvertAccountBean(String openid, String token) {
        this.openid = openid;
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }
}
