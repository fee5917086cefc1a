/*
 * Gives access to the screen launcher and the remote service, and reports whether the beta program
 * is supported.
 */
package com.amazon.mbp.api;

public interface MBPService {
    ActivityLauncher getActivityLauncher();
    MBPCoralService getMBPCoralService();
    boolean isBetaProgramSupported();
}
