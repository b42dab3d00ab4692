package com.kwai.monitor.e;

import android.util.Log;

public class SdkLogger {

    private static String sTag;
    private static String sVersion;
    private static boolean sDebug;

    /**
     * The fourth flag is accepted for the callers' sake; no caller sets it, and it does nothing.
     */
    public static void init(String tag, String version, boolean debug, boolean unused) {
        sTag = tag;
        sVersion = version;
        sDebug = debug;
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            Log.d(sTag, "[" + tag + "][" + sVersion + "] " + msg);
        }
    }
}
