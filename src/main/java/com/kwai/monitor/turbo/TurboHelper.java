/*
 * Supplies app and device attributes for a reporting SDK through one static lookup, getInfo, which
 * maps a string key to a value. init must run first, because it stores the application context
 * along with the app id, name, channel and OAID proxy that most getters read. A preferences file,
 * opened lazily by whichever method needs it first, holds the global id, a registration flag and
 * the time used to space out global id requests. All state is static, so every caller in the
 * process shares it.
 */
package com.kwai.monitor.turbo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.monitor.d.OaidManager;
import com.kwai.monitor.e.DeviceInfo;
import com.kwai.monitor.e.NetworkUtil;
import com.kwai.monitor.e.SystemInfo;
import com.kwai.monitor.e.DigestUtil;
import com.kwai.monitor.e.SdkLogger;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboConfig;

import java.util.Locale;

public class TurboHelper {

    private static Context appContext;
    /**
     * Null until the first preference method runs; each such method opens the same file if it is
     * still null.
     */
    private static SharedPreferences sharedPrefs;

    private static String mAppId;
    private static String mAppName;
    private static String mChannel;
    private static OAIDProxy mOAIDProxy;

    public static void init(TurboConfig config) {
        // The application context is stored rather than the given one, so the static field cannot
        // keep an Activity alive.
        appContext = config.mContext.getApplicationContext();
        mAppId = config.mAppId;
        mAppName = config.mAppName;
        mChannel = config.mChannel;
        mOAIDProxy = config.mOAIDProxy;

        // The version string passed to the logger matches the one getSdkVersionName returns.
        SdkLogger.init("KS_LOG", "1.0.4", config.mEnableDebug, false);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * The returned object's type depends on the key: a String for most keys, an Integer for
     * sdkVersion, densityDpi, displayH, displayW and timezone, a Long for eventTimestamp, and
     * whatever DeviceInfo.getAppList returns for appList. An unknown key yields null, while a null
     * key makes the string switch throw NullPointerException.
     */
    public static Object getInfo(String type) {
        Object info = null;
        switch (type) {
            case "appId":
                info = getAppId();
                break;
            case "appName":
                info = getAppName();
                break;
            case "appChannel":
                info = getAppChannel();
                break;
            case "imei":
                info = getImei();
                break;
            case "oaid":
                info = getOAID();
                break;
            case "mac":
                info = getMac();
                break;
            case "clientIp":
                info = getClientIp();
                break;
            case "androidId":
                info = getAndroidId();
                break;
            case "sdkVersion":
                info = getSdkVersion();
                break;
            case "sdkVersionName":
                info = getSdkVersionName();
                break;
            case "packageName":
                info = getPackageName();
                break;
            case "osType":
                info = getOsType();
                break;
            case "osVersion":
                info = getOsVersion();
                break;
            case "deviceModel":
                info = getDeviceModel();
                break;
            case "deviceBrand":
                info = getDeviceBrand();
                break;
            case "deviceManufacturer":
                info = getDeviceManufacturer();
                break;
            case "densityDpi":
                info = getDensityDpi();
                break;
            case "displayH":
                info = getDisplayH();
                break;
            case "displayW":
                info = getDisplayW();
                break;
            case "language":
                info = getLanguage();
                break;
            case "timezone":
                info = getTimezone();
                break;
            case "cpuAbi":
                info = getCpuAbi();
                break;
            case "region":
                info = getRegion();
                break;
            case "rom":
                info = getRom();
                break;
            case "appList":
                info = DeviceInfo.getAppList(appContext);
                break;
            case "eventTimestamp":
                info = getEventTimestamp();
                break;
            case "netType":
                info = getNetType();
                break;
            case "globalId":
                info = getGlobalId();
                break;
        }

        return info;
    }

    private static String getAppId() {
        return mAppId;
    }

    private static String getAppName() {
        return mAppName;
    }
    private static String getAppChannel() {
        return mChannel;
    }

    private static String getImei() {
        String imei = DeviceInfo.getImei(appContext);
        SdkLogger.log("TurboHelper", "imei:" + imei);
        // The raw IMEI is only logged; callers receive it in digested form.
        return DigestUtil.digest(imei);
    }

    private static String getOAID() {
        // The built-in OAID source is tried first, and the proxy is asked only when that result is
        // empty.
        String oaid = OaidManager.getOAID();

        //内置获取的OAID为空时，使用OAID Proxy提供的OAID
        if (TextUtils.isEmpty(oaid) && mOAIDProxy != null) {
            oaid = mOAIDProxy.getOAID();
            SdkLogger.log("TurboHelper", "getOAID by OAIDProxy: " + oaid);
            // A null from the proxy is turned into an empty string. If the built-in value is empty
            // and no proxy is set, it is returned as is, so it may still be null.
            oaid = TextUtils.isEmpty(oaid) ? "" : oaid;
        }

        SdkLogger.log("TurboHelper", "oaid:" + oaid);
        return oaid;
    }

    private static String getMac() {
        return DeviceInfo.getMac(appContext);
    }

    private static String getClientIp() {
        return DeviceInfo.getClientIp();
    }

    private static String getAndroidId() {
        return DeviceInfo.getAndroidId(appContext);
    }

    private static int getSdkVersion() {
        // A numeric version kept apart from the version name "1.0.4".
        return 1;
    }

    private static String getSdkVersionName() {
        return "1.0.4";
    }

    private static String getPackageName() {
        return appContext.getPackageName();
    }

    private static String getOsType() {
        return "Android";
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    private static int getDensityDpi() {
        return DeviceInfo.getDensityDpi(appContext);
    }

    private static int getDisplayH() {
        return DeviceInfo.getDisplayHeight(appContext);
    }

    private static int getDisplayW() {
        return DeviceInfo.getDisplayWidth(appContext);
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    private static int getTimezone() {
        return DeviceInfo.getTimezone();
    }

    private static String getRom() {
        // The ROM name and version are joined with one space.
        return SystemInfo.getName() + " " + SystemInfo.getVersion();
    }

    private static long getEventTimestamp() {
        return System.currentTimeMillis();
    }

    private static String getNetType() {
        return NetworkUtil.getNetType(appContext);
    }

    private static String getGlobalId() {
        // Opening the preferences relies on appContext, so calling any preference method before
        // init throws NullPointerException.
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // Returns an empty string until setGlobalId has stored a value.
        return sharedPrefs.getString("ks_global_id", "");
    }

    public static void setGlobalId(String globalId) {
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, but the same SharedPreferences instance returns the
        // new value to getGlobalId straight away.
        sharedPrefs.edit().putString("ks_global_id", globalId).apply();
    }

    //标记注册成功
    public static void markRegisterSuccess() {
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // Only ever set to true here; nothing in this class clears it.
        sharedPrefs.edit().putBoolean("ks_register_success", true).apply();
    }

    //是否注册成功过
    public static boolean isRegisterSuccess() {
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return sharedPrefs.getBoolean("ks_register_success", false);
    }

    //是否要请求globalId:
    //globalId为空时先记录时间，超过3天仍没有globalId，就请求一次globalId并重新记录时间
    public static boolean needRequestGlobalId() {
        // Requests are throttled only while no global id is stored; once one exists, this method
        // always returns false and leaves the stored time untouched.
        if (TextUtils.isEmpty(getGlobalId())) {
            if (sharedPrefs == null) {
                sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
            }
            long startGetGlobalIdTime = sharedPrefs.getLong("ks_register_get_global_id_time", 0);
            long curTime = System.currentTimeMillis();
            // The first call with no global id only records the current time, so that call never
            // asks for a request.
            if (startGetGlobalIdTime == 0) {
                sharedPrefs.edit().putLong("ks_register_get_global_id_time", curTime).apply();
                return false;
            } else {
                // 259200000 ms is 3 × 24 × 3600 × 1000, the three days named above. With a time
                // recorded at T, a call at T plus 2 days returns false, while a call at T plus 3
                // days returns true and resets the time, so the next true comes at least three
                // days later.
                if (curTime - startGetGlobalIdTime >= 259200000) {
                    sharedPrefs.edit().putLong("ks_register_get_global_id_time", curTime).apply();
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
