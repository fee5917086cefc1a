package com.amazon.mobile.ssnap.api;

import com.google.common.base.Predicate;

import okhttp3.Request;

/**
 * Starts network requests ahead of a feature, so that the feature's own request for the same
 * resource is answered from the response already under way.
 *
 * <p>An instance can be retrieved using {@link SsnapService#getPrefetchManager()}.
 */
public interface PrefetchManager {

    /**
     * Starts the request now.
     *
     * @param request the request to send
     * @param predicate matches the later request that the prefetched response answers
     */
    void add(Request request, Predicate<Request> predicate);
}
