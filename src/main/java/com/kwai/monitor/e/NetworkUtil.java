/*
 * Maps the active network to a connection label taken from its type.
 */
package com.kwai.monitor.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * "WIFI", "MOBILE", "NONE" when nothing is connected, "UNKNOWN" for any other type.
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No default network, or one that is still connecting, both count as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            // Any connected type other than Wi-Fi or mobile, such as Ethernet, falls here.
            default:
                return "UNKNOWN";
        }
    }
}
