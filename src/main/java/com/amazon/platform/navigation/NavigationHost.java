package com.amazon.platform.navigation;

/**
 * What a navigation shows its page in.
 */
public interface NavigationHost {
    /**
     * @return the object that identifies the host's page for interaction metrics
     */
    Object getMonitor();
}
