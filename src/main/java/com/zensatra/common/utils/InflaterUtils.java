package com.zensatra.common.utils;

import android.content.Context;

public class InflaterUtils {

    /**
     * The id of the app's resource of that type and name, 0 where there is none.
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }
}
