package com.amazon.mobile.mash.urlrules;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.util.MASHUtil;

/**
 * Wraps relevant information about a MASH web view navigation request. All of the fields in this
 * class are final so the object is immutable after it is built by the constructor.
 */
public class NavigationRequest {
    /** The target URI of the navigation request. */
    private final Uri mUri;

    /**
     * The NavigationType of the target URI of the current navigation request.
     */
    private final NavigationType mNavigationType;

    /**
     * The navigation start time of the current navigation request.
     */
    private final long mNavigationStartTime;

    /** The WebView object related to the current navigation. */
    private final WebView mWebView;

    /**
     * The current Android Context.
     */
    private final Context mContext;

    /**
     * webView must not be null: its getActivity supplies the context, and the URI is resolved
     * against it.
     */
    public NavigationRequest(Uri uri, NavigationType navigationType, long navigationStartTime,
            MASHWebView webView) {
        this.mUri = getAbsoluteUri(uri, webView);
        this.mNavigationType = navigationType;
        this.mNavigationStartTime = navigationStartTime;
        this.mWebView = webView;
        this.mContext = webView.getActivity();
    }

    /**
     * Same as above, but the context comes from the WebView's own getContext.
     */
    public NavigationRequest(Uri uri, NavigationType navigationType,
            long navigationStartTime, WebView webView) {
        mUri = getAbsoluteUri(uri, webView);
        this.mNavigationType = navigationType;
        this.mNavigationStartTime = navigationStartTime;
        this.mWebView = webView;
        this.mContext = webView.getContext();
    }

    /**
     * Returns the given Uri unchanged when either argument is null, the string is empty, or
     * canonicalizeIfRelativeUrl returns an equal string.
     */
    private Uri getAbsoluteUri(final Uri uri, WebView webView) {
        if (webView != null && uri != null) {
            String originalUriString = uri.toString();
            if (originalUriString != null && originalUriString.length() != 0) {
                String canonicaliseUriString = MASHUtil.
                        canonicalizeIfRelativeUrl(originalUriString, webView);
                // A new Uri is parsed only when the string changed, so the caller's instance is
                // kept otherwise.
                if (!originalUriString.equals(canonicaliseUriString)) {
                    return Uri.parse(canonicaliseUriString);
                }

                return uri;
            } else {
                return uri;
            }
        } else {
            return uri;
        }
    }

    /**
     * For non-navigation use cases, a NavigationRequest can be constructed in order to reuse
     * logic such as matching a URI against a NavigationRequestUrlMatcher.
     */
    public NavigationRequest(Uri uri, NavigationType navigationType, long navigationStartTime,
            Context context) {
        // Stored as given, because no web view is available to resolve it against. getUri may
        // therefore return a relative URI here, and getWebView returns null.
        this.mUri = uri;
        this.mNavigationType = navigationType;
        this.mNavigationStartTime = navigationStartTime;
        this.mWebView = null;
        this.mContext = context;
    }

    /**
     * Returns the NavigationRequest's URI.
     */
    public Uri getUri() {
        return mUri;
    }

    /**
     * Returns the NavigationRequest's NavigationType.
     */
    public NavigationType getNavigationType() {
        return mNavigationType;
    }

    /**
     * Returns the navigation start time of NavigationRequest.
     */
    public long getNavigationStartTime() {
        return mNavigationStartTime;
    }

    /**
     * Returns the WebView related to the current navigation.
     */
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Returns the Android Context for this NavigationRequest.
     */
    public Context getContext() {
        return mContext;
    }
}
