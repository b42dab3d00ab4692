/*
 * Reads the build's DISPLAY label and VERSION.INCREMENTAL value straight from android.os.Build.
 */
package com.kwai.monitor.e;

import android.os.Build;

public class SystemInfo {

    public static String getName() {
        return Build.DISPLAY;
    }

    public static String getVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
