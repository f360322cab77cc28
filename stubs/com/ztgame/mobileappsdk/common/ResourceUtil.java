package com.ztgame.mobileappsdk.common;

import android.content.Context;

/**
 * Stand-in for the base SDK's resource look-up: ids by name through Resources.getIdentifier.
 */
public class ResourceUtil {
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }
}
