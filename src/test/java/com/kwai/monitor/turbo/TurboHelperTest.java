/*
 * Robolectric tests of TurboHelper's getInfo keys, its stored global id and register flag, and the
 * three-day spacing of global id requests. setUp clears the static preferences and calls init with
 * an OAID proxy that reads a field, so every test starts from empty state. Device values are
 * changed through Robolectric shadows and then read back, so each key is expected to be read at
 * call time.
 */
package com.kwai.monitor.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.kwai.monitor.log.TurboConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.TimeZone;

/**
 * xhdpi means density 2, so the 360 by 640 dp screen is 720 by 1280 px with densityDpi 320, the
 * values deviceKeys expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TurboHelperTest {

    /**
     * 3 × 24 × 3600 × 1000 = 259200000 ms.
     */
    private static final long THREE_DAYS = 3L * 24 * 3600 * 1000;

    private Application app;
    private String proxyOaid;
    private TimeZone savedZone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // TurboHelper keeps its preferences in a static field; each test starts from its own app's.
        ReflectionHelpers.setStaticField(TurboHelper.class, "sharedPrefs", null);
        // Saved because TimeZone.setDefault changes the default for the whole JVM, and deviceKeys
        // sets it.
        savedZone = TimeZone.getDefault();
        proxyOaid = "proxy-oaid";
        TurboConfig config = new TurboConfig();
        config.mContext = app;
        config.mAppId = "app-1";
        config.mAppName = "Demo";
        config.mChannel = "store";
        // The lambda reads the field on each call, so setting proxyOaid later changes what the
        // proxy returns.
        config.mOAIDProxy = () -> proxyOaid;
        config.mEnableDebug = true;
        TurboHelper.init(config);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void appKeysComeFromInit() {
        assertEquals("app-1", TurboHelper.getInfo("appId"));
        assertEquals("Demo", TurboHelper.getInfo("appName"));
        assertEquals("store", TurboHelper.getInfo("appChannel"));
        assertEquals(app.getPackageName(), TurboHelper.getInfo("packageName"));
        // The literal boxes to Integer, so this passes only if getInfo returns an Integer; a Long
        // 1 would not be equal.
        assertEquals(1, TurboHelper.getInfo("sdkVersion"));
        assertEquals("1.0.4", TurboHelper.getInfo("sdkVersionName"));
    }

    @Test
    public void identifiers() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("123456789012345");
        // MD5 of "123456789012345"
        assertEquals("58b9b9268acaef64ac6a80b0543357e6", TurboHelper.getInfo("imei"));
        // Without the permission getImei returns null, and the test expects an empty string, which
        // is what DigestUtil.digest gives for null.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("", TurboHelper.getInfo("imei"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", TurboHelper.getInfo("androidId"));

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        assertEquals("02:11:22:33:44:55", TurboHelper.getInfo("mac"));

        assertEquals("proxy-oaid", TurboHelper.getInfo("oaid"));
        proxyOaid = null;
        // A null from the proxy is expected to come back as an empty string, not null.
        assertEquals("", TurboHelper.getInfo("oaid"));
    }

    @Test
    public void deviceKeys() {
        assertEquals(320, TurboHelper.getInfo("densityDpi"));
        assertEquals(1280, TurboHelper.getInfo("displayH"));
        assertEquals(720, TurboHelper.getInfo("displayW"));

        // Kolkata is UTC+5:30 with no daylight saving: 19800000 ms / 3600000 truncates 5.5 to 5.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(5, TurboHelper.getInfo("timezone"));

        // The Build fields are static finals that Robolectric's reflection overwrites; rom is
        // expected as DISPLAY, a space, then INCREMENTAL.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "TestRom");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "INCREMENTAL", "42");
        assertEquals("TestRom 42", TurboHelper.getInfo("rom"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", TurboHelper.getInfo("netType"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", TurboHelper.getInfo("netType"));

        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.user", 0));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.system", ApplicationInfo.FLAG_SYSTEM));
        // contains is used because other packages installed under Robolectric may appear in the
        // list too.
        List<?> apps = (List<?>) TurboHelper.getInfo("appList");
        assertTrue(apps.contains("com.example.user"));
        assertFalse(apps.contains("com.example.system"));
    }

    /**
     * Sets the package name on both records and the flags on the ApplicationInfo, which getAppList
     * reads.
     */
    private static PackageInfo packageInfo(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void globalIdIsStored() {
        // Fresh preferences hold no global id, and the expected value is an empty string.
        assertEquals("", TurboHelper.getInfo("globalId"));
        TurboHelper.setGlobalId("gid-7");
        assertEquals("gid-7", TurboHelper.getInfo("globalId"));
    }

    @Test
    public void registerFlag() {
        assertFalse(TurboHelper.isRegisterSuccess());
        TurboHelper.markRegisterSuccess();
        assertTrue(TurboHelper.isRegisterSuccess());
    }

    @Test
    public void globalIdRequestsAreThreeDaysApart() {
        // From fresh state no request is due, and asking twice changes nothing.
        assertFalse(TurboHelper.needRequestGlobalId());
        assertFalse(TurboHelper.needRequestGlobalId());
        // A time exactly three days old makes a request due; the false expected right after shows
        // that a yes starts a new wait.
        recordRequestTime(System.currentTimeMillis() - THREE_DAYS);
        assertTrue(TurboHelper.needRequestGlobalId());
        assertFalse(TurboHelper.needRequestGlobalId());

        TurboHelper.setGlobalId("gid-7");
        // Once a global id is stored no request is due, however old the recorded time.
        recordRequestTime(System.currentTimeMillis() - THREE_DAYS);
        assertFalse(TurboHelper.needRequestGlobalId());
    }

    /**
     * Writes the file and key the request check is expected to use; commit is synchronous, so the
     * time is in place before the next call.
     */
    private void recordRequestTime(long time) {
        app.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE).edit()
                .putLong("ks_register_get_global_id_time", time).commit();
    }

    @Test
    public void unknownKeyGivesNull() {
        // An unknown key gives null, unlike the empty strings given for known keys with no value.
        assertNull(TurboHelper.getInfo("noSuchKey"));
    }
}
