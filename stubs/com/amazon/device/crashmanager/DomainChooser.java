/*
 * Stand-in for the device crash reporting library (com.amazon.device.crashmanager), which no
 * package registry serves: the choice of the crash server's domain.
 */
package com.amazon.device.crashmanager;

/**
 * Chooses the domain that crash reports are sent to.
 */
public interface DomainChooser {

    /**
     * @return the domain of the crash server, e.g. the production or a test domain
     */
    String chooseDomain();
}
