/*
 * Pairs a fragment stack transaction with the navigation stack sequence being parsed.
 * parseParameters turns one operation's JSON into NavigationParameters: GET headers, or a
 * form-encoded POST body.
 */
package com.amazon.mobile.mash.api;

import android.webkit.WebView;

import com.amazon.mobile.mash.navigate.FragmentStackTransaction;
import com.amazon.mobile.mash.util.MASHUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transaction that a navigation stack sequence builds, and the sequence's position.
 */
public class ParseState {
    private final FragmentStackTransaction mTransaction;
    private final NavStackSequence mSequence;

    public ParseState(FragmentStackTransaction transaction, NavStackSequence sequence) {
        mTransaction = transaction;
        mSequence = sequence;
    }

    public FragmentStackTransaction getTransaction() {
        return mTransaction;
    }

    public NavStackSequence getSequence() {
        return mSequence;
    }

    /**
     * Reads the page of an operation: "url" (relative to the web view's page), "method" (GET by
     * default), the "params" of a POST, sent form-encoded, and the "headers" of a GET.
     */
    public static NavigationParameters parseParameters(JSONObject element, WebView webView)
            throws JSONException, UnsupportedEncodingException {
        // A relative url is resolved against the web view's current page; a missing url throws
        // JSONException.
        final String url = MASHUtil.canonicalizeIfRelativeUrl(element.getString("url"), webView);
        final String method = element.optString("method", "GET");
        final NavigationParameters.Builder builder =
                NavigationParameters.Builder.withUri(url).method(method);
        // The comparison is case-sensitive, so "post" takes the other branch: its params are
        // ignored and its headers are read instead.
        if ("POST".equals(method)) {
            final JSONObject params = element.optJSONObject("params");
            if (params != null) {
                final StringBuilder body = new StringBuilder();
                final Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    // Pairs are joined with '&' in key iteration order. For example, {"a":"1
                    // 2","b":"x&y"} becomes a=1+2&b=x%26y.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(params.getString(key), "UTF-8"));
                }
                // The body is UTF-8 bytes; a POST without params gets no body from this method.
                builder.post(body.toString().getBytes("UTF-8"));
            }
        } else {
            // Headers are read only for non-POST methods, so a POST gets no extra headers from
            // this method.
            final JSONObject headers = element.optJSONObject("headers");
            if (headers != null) {
                final Map<String, String> map = new HashMap<String, String>();
                final Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    map.put(key, headers.getString(key));
                }
                builder.additionalHeaders(map);
            }
        }
        return builder.build();
    }
}
