package com.ztgame.mobileappsdk.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the base SDK's log and toast helpers.
 */
public class ZTGiantCommonUtils {

    public static class ZTLog {
        private static final String TAG = "giant";

        public static void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void d(String msg) {
            Log.d(TAG, msg);
        }
    }

    public static class ZTToast {
        public static void showShort(Context context, String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
