/*
 * Stand-in for the device crash reporting library (com.amazon.device.crashmanager), which no
 * package registry serves.
 */
package com.amazon.device.crashmanager;

import java.util.Map;

/**
 * Adds the app's own fields to a crash report.
 */
public interface CrashDetailsCollectable {

    Map<String, String> collect(Throwable throwable);
}
