package com.amazon.platform.navigation.api.result;

/**
 * Holds navigation results until the requesting screen takes them.
 */
public interface ResultProvider {
    /**
     * Stores the result under its request id, replacing an earlier one.
     */
    void putResult(NavigationResult result);

    boolean containsResult(String requestId);

    /**
     * @return the result stored under the id, which is removed; null if there is none
     */
    NavigationResult removeResult(String requestId);
}
