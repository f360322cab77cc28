package com.mztgame.plugin;

import com.ztgame.mobileappsdk.common.ZTGiantCommonUtils;

/**
 * Stand-in for the base SDK's floating button: it only logs what it is asked to do.
 */
public class ZTGiantFab {
    private static ZTGiantFab instance = new ZTGiantFab();

    public static ZTGiantFab getInstance() {
        return instance;
    }

    public static void onResume() {
        ZTGiantCommonUtils.ZTLog.d("ZTGiantFab", "onResume");
    }

    public static void onPause() {
        ZTGiantCommonUtils.ZTLog.d("ZTGiantFab", "onPause");
    }

    public static void destory() {
        ZTGiantCommonUtils.ZTLog.d("ZTGiantFab", "destory");
    }
}
