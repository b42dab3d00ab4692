/*
 * Passes a tag and message unchanged to android.util.Log at info level.
 */
package com.zensatra.common.log;

import android.util.Log;

public class JLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
