package com.amazon.mobile.mash.api;

import android.webkit.WebView;

import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.navigate.NavigationFailedException;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Interface to parse a navigation stack modification.
 */
interface NavStackParser {

    /**
     * Parse the navigation operations to be performed.
     * @param parseState
     *          the navigation operations to be performed.
     * @param webView
     *          the web view of the calling fragment, or null.
     *
     * @throws JSONException if the JSON is malformed
     * @throws UnsupportedEncodingException if the URL encoding is not supported
     * @throws NavigationFailedException if the navigation failed
     */
    public void parse(final ParseState parseState, final WebView webView) throws JSONException,
            UnsupportedEncodingException, NavigationFailedException;

    /**
     * Re-construct navigation operation and log it.
     * @param sequence
     *          The sequence of operations.
     * @param metricSender
     *          The {@link MetricSender} to log with.
     * @throws JSONException
     *          If there is an error logging metrics.
     */
    public void logOperations(NavStackSequence sequence, MetricSender metricSender)
            throws JSONException;
}
