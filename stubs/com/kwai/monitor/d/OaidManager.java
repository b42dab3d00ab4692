/*
 * Stand-in: the built-in OAID source reads the phone maker's identifier service, a device service
 * that this machine and Robolectric lack. It always answers null, so TurboHelper asks the app's
 * OAIDProxy instead.
 */
package com.kwai.monitor.d;

public class OaidManager {

    public static String getOAID() {
        return null;
    }
}
