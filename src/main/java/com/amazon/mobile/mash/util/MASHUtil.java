package com.amazon.mobile.mash.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * URL helpers of the MASH bridge: which URLs belong to Amazon, and the ASIN and refmarker an
 * Amazon URL carries.
 */
public final class MASHUtil {
    /** A host of an Amazon marketplace or one of its subdomains, e.g. www.amazon.co.uk. */
    private static final Pattern AMAZON_HOST = Pattern.compile(
            "(^|\\.)amazon\\.(com|ca|cn|de|es|fr|in|it|nl|pl|sa|se|sg|ae|eg|co\\.jp|co\\.uk|com\\.au"
                    + "|com\\.br|com\\.mx|com\\.sg|com\\.tr|com\\.co)$");
    /** A ten-character ASIN following one of the path segments that precede it. */
    private static final Pattern ASIN_PATH = Pattern.compile(
            "/(?:dp|d|product|ASIN|udp|offer-listing)/([A-Za-z0-9]{10})(?:[/?]|$)");
    /** A refmarker path segment: /ref=xyz. */
    private static final Pattern REF_PATH = Pattern.compile("/ref=([^/?]*)");

    private MASHUtil() {
    }

    public static boolean isSecureConnection(Uri uri) {
        return uri != null && "https".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isUrlFromAmazon(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        return AMAZON_HOST.matcher(uri.getHost().toLowerCase(Locale.US)).find();
    }

    public static boolean isUrlFromAmazon(String url) {
        return url != null && isUrlFromAmazon(Uri.parse(url));
    }

    public static boolean isHttpsAmazonUrl(Uri uri) {
        return isSecureConnection(uri) && isUrlFromAmazon(uri);
    }

    /**
     * The whitelist is Amazon's own web (http or https) pages.
     */
    public static boolean isUrlWhitelisted(String url) {
        if (url == null) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && isUrlFromAmazon(uri);
    }

    /**
     * @return the ASIN in the URI's path, else its "asin" query parameter, else null
     */
    public static String getAsin(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getPath() != null) {
            final Matcher matcher = ASIN_PATH.matcher(uri.getPath());
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return uri.isHierarchical() ? uri.getQueryParameter("asin") : null;
    }

    /**
     * @return the refmarker of the URI: its /ref= path segment, else its "ref" or "ref_" query
     *         parameter, else null
     */
    public static String getRefmarker(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getPath() != null) {
            final Matcher matcher = REF_PATH.matcher(uri.getPath());
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        if (!uri.isHierarchical()) {
            return null;
        }
        final String ref = uri.getQueryParameter("ref");
        return ref != null ? ref : uri.getQueryParameter("ref_");
    }

    /**
     * @return the path cut before its refmarker segment, e.g. "/dp/B00X/ref=abc" gives "/dp/B00X"
     */
    public static String removeEverythingAfterRefMarker(String path) {
        if (path == null) {
            return null;
        }
        final int index = path.indexOf("/ref=");
        return index < 0 ? path : path.substring(0, index);
    }

    /**
     * Builds the canonical form of an Amazon URL: the canonical path of the page type on the URL's
     * own host, keeping the URL's query parameters, with the refmarker as "ref" parameter.
     */
    public static Uri canonicalizeUri(Uri uri, Uri canonicalUri, String refmarker) {
        final Uri.Builder builder = canonicalUri.buildUpon().clearQuery();
        if (uri.getScheme() != null && uri.getAuthority() != null) {
            builder.scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority());
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                if ("ref".equals(name) || "ref_".equals(name)) {
                    continue;
                }
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        if (!TextUtils.isEmpty(refmarker)) {
            builder.appendQueryParameter("ref", refmarker);
        }
        return builder.build();
    }

    /**
     * Resolves a relative URL against the page that the web view shows.
     */
    public static String canonicalizeIfRelativeUrl(String url, WebView webView) {
        if (url == null || webView == null || Uri.parse(url).getScheme() != null) {
            return url;
        }
        final String base = webView.getUrl();
        if (base == null) {
            return url;
        }
        try {
            return new java.net.URI(base).resolve(url).toString();
        } catch (java.net.URISyntaxException | IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * Answers a JavaScript callback that the page registered earlier; nothing is sent when the
     * page registered none.
     */
    public static void executeMASHCallbackId(MASHWebView webView, String callbackId,
            JSONObject message, boolean keepCallback) {
        if (webView == null || callbackId == null || webView.getCordovaWebView() == null) {
            return;
        }
        final PluginResult result = new PluginResult(PluginResult.Status.OK, message);
        result.setKeepCallback(keepCallback);
        new CallbackContext(callbackId, webView.getCordovaWebView()).sendPluginResult(result);
    }

    /**
     * @return the parameters form-encoded as the body of a POST request, or null without any
     */
    public static byte[] getPostDataAsByteArray(JSONObject params) {
        if (params == null || params.length() == 0) {
            return null;
        }
        final StringBuilder body = new StringBuilder();
        try {
            final Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(params.optString(key), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
