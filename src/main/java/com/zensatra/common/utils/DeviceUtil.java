package com.zensatra.common.utils;

import android.content.Context;

public class DeviceUtil {

    /**
     * The framework's status bar height in pixels, 0 where there is none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
