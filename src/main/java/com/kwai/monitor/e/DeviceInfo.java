/*
 * Static readers of device facts: telephony and Wi-Fi identifiers, the Android ID, the first IPv4
 * address, display metrics, the time zone offset and the names of user-installed packages. Each
 * method reads from the Context or the platform on every call and keeps no state, so results
 * follow the device at the moment of the call.
 */
package com.kwai.monitor.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class DeviceInfo {

    /**
     * The device id, or null where there is none or READ_PHONE_STATE is not granted.
     */
    public static String getImei(Context context) {
        // getDeviceId throws SecurityException without the phone-state permission, and that case
        // becomes null rather than an error.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getMac(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    /**
     * The first IPv4 address of an up, non-loopback interface; null where there is none.
     */
    public static String getClientIp() {
        try {
            // Collections.list turns the Enumeration into a list so for-each works; interfaces
            // come in the order the system lists them.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over, and the first IPv4 address in listing order
                    // wins.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces to read
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    public static int getDisplayHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The default time zone's offset from UTC now, in whole hours.
     */
    public static int getTimezone() {
        // getOffset counts any daylight saving in effect now, and int division truncates toward
        // zero: +5:30 is 19800000 ms, giving 5, and -3:30 gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    /**
     * Package names of the installed apps that are not system apps.
     */
    public static List<String> getAppList(Context context) {
        List<String> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // A zero FLAG_SYSTEM bit marks a non-system app; with no match the list is empty,
            // never null.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(info.packageName);
            }
        }
        return apps;
    }
}
