/*
 * Implemented by the app; TurboHelper asks it for the OAID when the built-in source has none.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {

    String getOAID();
}
