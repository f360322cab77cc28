package com.ztgame.mobileappsdk.common;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the base SDK that this SDK plugs into (a host program): one instance, the Context
 * that the game hands it, the user info and the message channel back to the game.
 */
public class IZTLibBase {
    private static IZTLibBase instance = new IZTLibBase();
    private static UserInfo userInfo = new UserInfo();
    private Context context;

    public static IZTLibBase getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The game hands its Context to the base SDK before GiantSdkApi.onCreate.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLogined() {
        return userInfo.get("accid") != null;
    }

    public void sendMessage(int what, ZTMessage msg) {
        ZTGiantCommonUtils.ZTLog.d("IZTLibBase", "sendMessage what = " + what + ", errcode = " + msg.errcode);
    }

    public static class UserInfo extends HashMap<String, String> {
        public void set(String key, String value) {
            put(key, value);
        }
    }
}
