/*
 * Stand-in for the device crash reporting library (com.amazon.device.crashmanager), which no
 * package registry serves.
 */
package com.amazon.device.crashmanager.rtla;

import java.util.List;

/**
 * The request fields (user agent, page, session, weblabs) that a crash report carries.
 */
public interface RtlaCrashDetails {

    String getUserAgent();

    String getPageType();

    String getSubPageType();

    String getSessionId();

    List<String> getActiveWebLabs();
}
