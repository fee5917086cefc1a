/*
 * Holds navigation results in a ConcurrentHashMap keyed by request id, so one thread can put a
 * result and another can check for it or take it. A result stays until it is removed.
 */
package com.amazon.platform.navigation.result;

import com.amazon.platform.navigation.api.result.NavigationResult;
import com.amazon.platform.navigation.api.result.ResultProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the pending navigation results in memory.
 */
public class ResultProviderImpl implements ResultProvider {
    private final Map<String, NavigationResult> mResults = new ConcurrentHashMap<String, NavigationResult>();

    @Override
    public void putResult(final NavigationResult result) {
        // A second result with the same request id replaces the first. A null request id makes
        // ConcurrentHashMap throw NullPointerException.
        mResults.put(result.getRequestId(), result);
    }

    @Override
    public boolean containsResult(final String requestId) {
        return mResults.containsKey(requestId);
    }

    @Override
    public NavigationResult removeResult(final String requestId) {
        // Removal hands a result out once: a later call with the same id returns null.
        return mResults.remove(requestId);
    }
}
