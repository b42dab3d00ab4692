/*
 * The settings an app hands to TurboHelper.init.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    public Context mContext;
    public String mAppId;
    public String mAppName;
    public String mChannel;
    public OAIDProxy mOAIDProxy;
    public boolean mEnableDebug;
}
