package com.mztgame.plugin;

import com.ztgame.mobileappsdk.common.IZTLibBase;
import com.ztgame.mobileappsdk.common.ZTMessage;

/**
 * Stand-in for the base SDK's plug-in object (a host program): messages go to the base SDK.
 */
public class ZTLibGiant {
    private static ZTLibGiant instance = new ZTLibGiant();

    public static ZTLibGiant getInstance() {
        return instance;
    }

    public void sendMessage(int what, ZTMessage msg) {
        IZTLibBase.getInstance().sendMessage(what, msg);
    }
}
