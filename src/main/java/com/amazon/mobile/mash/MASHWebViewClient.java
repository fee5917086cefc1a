/*
 * Tracks the web view's page loads, sends a metric event for each load stage and error, and
 * decides which navigations and resource requests the app handles itself. mLoadingUrl is set in
 * onPageStarted and cleared in onPageFinished, and shouldOverrideUrlLoading compares it with the
 * current history entry to tell a redirect from a user navigation. Each navigation is wrapped in a
 * NavigationRequest with its type and start time, then offered to the video handler (rtsp only),
 * the delegate, the Cordova superclass and finally the listener. Resource requests go through a
 * handler chain built once per client, falling back to the superclass when the chain returns null.
 */
package com.amazon.mobile.mash;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.amazon.mobile.mash.handlers.ForceLocalLoadHandler;
import com.amazon.mobile.mash.handlers.HandlerChain;
import com.amazon.mobile.mash.handlers.LocalAssetHandler;
import com.amazon.mobile.mash.handlers.MainDocumentHandler;
import com.amazon.mobile.mash.handlers.StaleVariantHandler;
import com.amazon.mobile.mash.handlers.StaticResourceURLHandler;
import com.amazon.mobile.mash.handlers.UrlMASHWebviewPackage;
import com.amazon.mobile.mash.metrics.MetricEvent;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;
import com.amazon.mobile.mash.metrics.WebViewError;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.mobile.mash.urlrules.VideoHandler;
import com.amazon.mobile.mash.util.MASHLog;
import com.amazon.mobile.mash.util.NetworkUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Default client for use with SMASH's {@link MASHWebView}.
 *
 */
public class MASHWebViewClient extends SystemWebViewClient {
    private static final String TAG = MASHWebViewClient.class.getSimpleName();

    /**
     * Metric values sent by the page lifecycle callbacks and by logPageTimeout.
     */
    private static final String ON_PAGE_STARTED = "onPageStarted";
    private static final String ON_REDIRECT_PAGE_STARTED = "onRedirectPageStarted";
    private static final String ON_PAGE_FINISHED = "onPageFinished";
    private static final String ON_PAGE_TIMEOUT = "onPageTimeout";
    private static final String ABOUT_BLANK = "about:blank";
    private static final String DEFAULT_PAGETYPE = "All";

    /**
     * Key into CHROMIUM_BUG_USER_AGENTS; shouldRetryFailedCertificates looks up this key.
     */
    private static final int CHROMIUM_BUG_CERTIFICATE_TRANSPARANCY_REQUIRED = 664177;
    /**
     * Maps a bug key to user-agent substrings; doesChromVersionHaveKnownBug reports a match when
     * the agent contains any of them.
     */
    private static final SparseArray<Set<String>> CHROMIUM_BUG_USER_AGENTS = new SparseArray<Set<String>>();
    static {
        CHROMIUM_BUG_USER_AGENTS.append(CHROMIUM_BUG_CERTIFICATE_TRANSPARANCY_REQUIRED, new HashSet<String>(Arrays.asList(
                "Chrome/53.",
                "Chrome/54."
        )));
    }

    /**
     * Non-null from onPageStarted until onPageFinished; each onPageStarted overwrites it, so
     * during a redirect chain it holds the latest started URL.
     */
    private String mLoadingUrl = null;
    private MetricSender mMetricSender;

    /**
     * Passed into every NavigationRequest built from the web view; reset by the constructors, the
     * setter, user navigations and onGoBack, but kept across redirects so they report the original
     * start time.
     */
    private long mNavStartTime;
    private NavigationType mNavType;
    private NavigationListener mNavListener;
    /**
     * Defaults to a no-op delegate so handle() can be called without a null check;
     * setNavigationDelegate rejects null to keep it that way.
     */
    private NavigationDelegate mNavDelegate = NavigationDelegate.NOP;
    /**
     * Field initializers run before the constructor body, so the chain exists before any callback
     * can arrive; its makeup depends only on the API level.
     */
    private final HandlerChain<WebResourceResponse, UrlMASHWebviewPackage> mHandlerChain = createHandlerChain();
    /**
     * Static, so it is shared by every client in the process; within this class only logMetric
     * sets it, and only to true.
     */
    private static boolean sIsCS11Logged = false;
    /**
     * Updated only for main-frame requests, so subresource requests do not overwrite the value for
     * the current page.
     */
    private boolean mWasPageJumpStarted;

    public static boolean getIsCS11Logged() {
        return sIsCS11Logged;
    }

    public MASHWebViewClient(MASHWebViewEngine parentEngine) {
        super(parentEngine);
        createMetricSender(parentEngine.getView().getContext());
    }

    /**
     * Casts the view's engine, so it must be a SystemWebViewEngine.
     */
    public MASHWebViewClient(final CordovaInterface cordova, final MASHWebView view) {
        super((SystemWebViewEngine) view.getCordovaWebView().getEngine());
        createMetricSender(view.getContext());
    }

    /**
     * Delegates to the engine constructor first, then overrides the default start time of zero.
     */
    public MASHWebViewClient(MASHWebViewEngine parentEngine,
                             long navStartTime) {
        this(parentEngine);
        this.mNavStartTime = navStartTime;
    }

    /**
     * Delegates to the view constructor first, then overrides the default start time of zero.
     */
    public MASHWebViewClient(final CordovaInterface cordova,
                             final MASHWebView view,
                             final long navStartTime) {
        this(cordova, view);
        this.mNavStartTime = navStartTime;
    }


    private void createMetricSender(final Context context) {
        mMetricSender = getMetricSender(context);
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initializers have
     * run.
     */
    protected MetricSender getMetricSender(final Context context) {
        return new MetricSenderProvider().get(context);
    }

    /**
     * Metadata is attached only when non-empty; a CS11_ERROR_SHOWN_ANDROID value also flips the
     * shared static flag before sending.
     */
    protected void logMetric(final String url, final String metricValue, final String metadata) {
        final MetricEvent metricEvent = getMetricEvent(url, metricValue);
        if (!TextUtils.isEmpty(metadata)) {
            metricEvent.addMetadata("Metadata", metadata);
        }

        if ("CS11_ERROR_SHOWN_ANDROID".equals(metricValue)) {
            sIsCS11Logged = true;
        }

        mMetricSender.sendEvent(metricEvent);
    }

    /**
     * An empty or null URL yields an event without a URI, since Uri.parse needs a string;
     * about:blank additionally gets its own method name.
     */
    protected MetricEvent getMetricEvent(final String url, final String metricValue) {
        MetricEvent metricEvent;
        if (TextUtils.isEmpty(url)) {
            metricEvent = mMetricSender.obtainEvent();
        } else {
            metricEvent = mMetricSender.obtainEvent(Uri.parse(url));
        }

        if (ABOUT_BLANK.equals(url)) {
            metricEvent.setMethodName(ABOUT_BLANK);
        }

        metricEvent.setServiceName("MASH.WebView").setMetricValue(metricValue);
        return metricEvent;
    }

    protected void sendMetricEvent(final MetricEvent metricEvent) {
        mMetricSender.sendEvent(metricEvent);
    }


    protected void logMetric(final String url, final String metricValue) {
        logMetric(url, metricValue, null);
    }

    /**
     * Package-private entry point for the page timeout path, sending ON_PAGE_TIMEOUT for the URL.
     */
    void logPageTimeout(final String url) {
        logMetric(url, ON_PAGE_TIMEOUT);
    }

    /**
     * Casts to MASHWebView, so this client must only be attached to one.
     */
    protected boolean isDestroyed(final WebView view) {
        return ((MASHWebView)view).isDestroyed();
    }

    /**
     * Gets the page URL for which loading is currently in progress. If there is no load in progress,
     * then this is <code>null</code>.
     *
     */
    String getLoadingUrl() {
        return mLoadingUrl;
    }

    long getNavigationStartTime() {
        return mNavStartTime;
    }

    NavigationType getNavigationType() {
        return mNavType;
    }

    /**
     * Sets the navigation start time.
     *
     */
    public void setNavigationStartTime(final long navigationStartTime) {
        mNavStartTime = navigationStartTime;
    }

    /**
     * Gets the current navigation delegate for this client.
     *
     * @return
     *              the current navigation delegate for this client.
     * @see         #setNavigationDelegate(NavigationDelegate)
     */
    public NavigationDelegate getNavigationDelegate() {
        return mNavDelegate;
    }

    /**
     * Sets the navigation delegate for this client.
     *
     * @param       navigationDelegate
     *              the navigation delegate for this client.
     * @throws      NullPointerException
     *              If {@code navigationDelegate} is {@code null}.
     * @see         #getNavigationDelegate()
     */
    public void setNavigationDelegate(final NavigationDelegate navigationDelegate) {
        if (navigationDelegate == null) {
            throw new NullPointerException("navigationDelegate");
        }
        mNavDelegate = navigationDelegate;
    }

    /**
     * Sets the navigation listener for this client.
     *
     * @param       navigationListener
     *              the navigation listener for this client, or {@code null}.
     */
    public void setNavigationListener(final NavigationListener navigationListener) {
        mNavListener = navigationListener;
    }


    /**
     * Classifies the load as INITIAL_LOAD with the stored start time; returns true only when the
     * delegate consumed it, after calling onUrlIntercepted.
     */
    protected boolean shouldInterceptLoadRequest(final MASHWebView view, final String url) {
        mNavType = NavigationType.INITIAL_LOAD;
        final NavigationRequest request = new NavigationRequest(
                Uri.parse(url),
                mNavType,
                mNavStartTime,
                view);
        if (mNavDelegate.handle(request)) {
            onUrlIntercepted(request);
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(final WebView view,
                                final int errorCode,
                                final String description,
                                final String failingUrl) {
        // Connectivity is sampled now, so the metric value from WebViewError distinguishes an
        // offline failure from an online one.
        final boolean connected = NetworkUtil.isConnected(view.getContext());

        final Map<String, String> info = new HashMap<String, String>();
        info.put("Description", description);
        info.put("Network info", NetworkUtil.getNetworkInformation(view.getContext()));
        info.put("Operator", NetworkUtil.getNetworkOperatorName(view.getContext()));

        final MetricEvent event = getMetricEvent(failingUrl, new WebViewError(errorCode, connected).getMetricValue());
        event.addMetadata("OsVersion", Build.VERSION.RELEASE);
        event.addMetadata("FailingUrl", failingUrl);
        event.addMetadata("Error info", info.toString());

        mMetricSender.sendEvent(event);

        // The superclass is called only after the metric is sent, so its error handling cannot
        // skip the event.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Returns top URL from current backward-forward list.
     */
    private String getTopUrl(final WebView view) {
        // Returns null when the history list or its current item is missing, which
        // shouldOverrideUrlLoading treats as not matching any URL.
        final WebBackForwardList backForwardList = view.copyBackForwardList();
        final WebHistoryItem currentItem = (backForwardList != null) ? backForwardList.getCurrentItem() : null;
        return (currentItem != null) ? currentItem.getUrl() : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (isDestroyed(view)) {
            return false;
        }

        final String topUrl = getTopUrl(view);
        // Example: with A current in history and B loading, a redirect to C has C not equal to A
        // and mLoadingUrl B not equal to A, so it becomes REDIRECT and keeps B's start time; with
        // no load running, it becomes USER_NAV and gets a fresh time.
        if (url.equals(topUrl)) {
            // The URL is already the current page of the backward-forward list; clear the view.
            view.clearView();
            return false;
        } else if (mLoadingUrl != null && !mLoadingUrl.equals(topUrl)) {
            // URL's loading is in progress. This is a redirect call.
            mNavType = NavigationType.REDIRECT;
        } else {
            mNavType = NavigationType.USER_NAV;
            mNavStartTime = System.currentTimeMillis();
        }
        MASHLog.v(TAG, "shouldOverrideUrlLoading realClickTime:" + mNavStartTime + " url:" + url);

        final NavigationRequest request = new NavigationRequest(
                Uri.parse(url),
                mNavType,
                mNavStartTime,
                (MASHWebView) view);

        // If this is a video playback request, try handling it
        if ("rtsp".equalsIgnoreCase(request.getUri().getScheme())) {
            if (VideoHandler.handle(request)) {
                return true;
            }
        }

        if (mNavDelegate.handle(request)) {
            onUrlIntercepted(request);
            return true;
        }

        // Let the superclass handle the URL.
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }

        // Fall back to ask the listener to handle the request
        if (mNavType == NavigationType.USER_NAV && mNavListener != null) {
            return mNavListener.shouldOverrideForwardNavigation(request);
        }

        return false;
    }

    /**
     * Offers a url that the app navigates to (not a page load of the web view) to the client's
     * navigation delegate, as shouldOverrideUrlLoading does for the web view's own loads.
     *
     * @return whether the delegate handled it
     */
    public boolean interceptUrl(final Context context, final String url) {
        // Uses a Context-based request and its own timestamp, leaving mNavType and mNavStartTime
        // untouched.
        final NavigationRequest request = new NavigationRequest(Uri.parse(url), NavigationType.USER_NAV,
                System.currentTimeMillis(), context);
        if (mNavDelegate.handle(request)) {
            onUrlIntercepted(request);
            return true;
        }
        return false;
    }

    /**
     * Resets the navigation start time when navigating back.
     *
     */
    public boolean onGoBack(final WebView view) {
        // Restarts the timing for the back navigation; returning false leaves the back handling to
        // the caller.
        mNavStartTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        if (isDestroyed(view)) {
            return;
        }

        // Clears any pending timeout on the view before the new load proceeds.
        if (view instanceof MASHWebView) {
            ((MASHWebView)view).clearTimeout();
        }

        super.onPageStarted(view, url, favicon);

        if (mNavListener != null) {
            mNavListener.onPageStarted(view, url);
        }

        logMetric(url, ON_PAGE_STARTED);

        // The null check must precede the assignment below, so it sees whether a previous load was
        // still unfinished.
        if (mLoadingUrl == null) {
            onFirstPageStarted(view, url);
        } else {
            logMetric(url, ON_REDIRECT_PAGE_STARTED);
            onRedirectPageStarted(view, url);
        }

        mLoadingUrl = url;
    }

    public void onFirstPageStarted(WebView view, String url) {
        if (mNavListener != null) {
            mNavListener.onFirstPageStarted(view, url);
        }
    }

    public void onRedirectPageStarted(WebView view, String url) {
        // Currently there is nothing to do, but keep a hook for subclasses
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (isDestroyed(view)) {
            return;
        }

        super.onPageFinished(view, url);

        // Checked again after super.onPageFinished, so metrics and listener calls are skipped if
        // the view is destroyed by then.
        if (isDestroyed(view)) {
            return;
        }

        logMetric(url, ON_PAGE_FINISHED);

        // Marks the load as ended, so the next onPageStarted counts as a first page rather than a
        // redirect.
        mLoadingUrl = null;

        if (mNavListener != null) {
            mNavListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        if (isDestroyed(view)) {
            return;
        }

        // Always resend the form data.
        resend.sendToTarget();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // String overload: the package carries the raw URL and view instead of a
        // WebResourceRequest.
        final UrlMASHWebviewPackage urlMASHWebviewPackage = UrlMASHWebviewPackage.get()
                .withMetricSender(mMetricSender)
                .withUrl(url)
                .withMASHWebview((MASHWebView)view);

        final WebResourceResponse webResourceResponse = mHandlerChain.handle(urlMASHWebviewPackage);

        return (webResourceResponse != null ? webResourceResponse : super.shouldInterceptRequest(view, url));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The WebResourceRequest overload runs only on API 21 and up, so this guard mirrors
        // connectionManagementEnabled.
        if (!connectionManagementEnabled()) {
            // Don't bother processing this if it's below lollipop.
            return super.shouldInterceptRequest(view, request);
        }

        WebResourceResponse webResourceResponse = null;
        final UrlMASHWebviewPackage urlMASHWebviewPackage = UrlMASHWebviewPackage.get()
                .withMetricSender(mMetricSender)
                .withWebResourceRequest(request);

        ((MASHWebView) view).initPackage(urlMASHWebviewPackage);
        webResourceResponse = mHandlerChain.handle(urlMASHWebviewPackage);
        if (request.isForMainFrame()) {
            // True only when the chain returned a response and its getHandler() is a
            // MainDocumentHandler.
            mWasPageJumpStarted = webResourceResponse != null &&
                    mHandlerChain.getHandler() instanceof MainDocumentHandler;
        }

        // The fallback uses the package's URL with the superclass string overload.
        return webResourceResponse != null ? webResourceResponse : super.shouldInterceptRequest(view, urlMASHWebviewPackage.getUrl());
    }

    public boolean wasPageJumpStarted() {
        return mWasPageJumpStarted;
    }

    private HandlerChain<WebResourceResponse, UrlMASHWebviewPackage> createHandlerChain() {
        final LocalAssetHandler localAssetHandler = new LocalAssetHandler();
        final ForceLocalLoadHandler forceLocalLoadHandler = new ForceLocalLoadHandler();
        final StaleVariantHandler staleVariantHandler = new StaleVariantHandler();
        final StaticResourceURLHandler staticResourceURLHandler = new StaticResourceURLHandler();
        final MainDocumentHandler mainDocumentHandler = new MainDocumentHandler();

        // Handlers are added in this fixed order; the MainDocumentHandler is added last and only
        // on API 21 and up.
        HandlerChain<WebResourceResponse, UrlMASHWebviewPackage> handlerChain = new HandlerChain<WebResourceResponse, UrlMASHWebviewPackage>()
                .addHandler(localAssetHandler)
                .addHandler(staticResourceURLHandler)
                .addHandler(staleVariantHandler)
                .addHandler(forceLocalLoadHandler);
        if (connectionManagementEnabled()) {
            handlerChain = handlerChain.addHandler(mainDocumentHandler);
        }
        return handlerChain;
    }

    private static boolean connectionManagementEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null agent or an unknown bug key; otherwise matches by substring, so an
     * agent containing "Chrome/54.0" matches "Chrome/54.".
     */
    private static boolean doesChromVersionHaveKnownBug(final String userAgent, final int bug) {
        final Set<String> versions = CHROMIUM_BUG_USER_AGENTS.get(bug);
        if (userAgent == null || versions == null) {
            return false;
        }
        for (String version : versions) {
            if (userAgent.contains(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares against the view's original user agent, so a user agent changed later on the view
     * does not affect the result.
     */
    protected boolean shouldRetryFailedCertificates(final MASHWebView view) {
        return doesChromVersionHaveKnownBug(view.getOriginalUserAgent(), CHROMIUM_BUG_CERTIFICATE_TRANSPARANCY_REQUIRED);
    }

    /**
     * Invoked when a URL is suppressed by a NavigationDelegate. Subclasses may override this.
     *
     * @param request
     *            The original request.
     * @see {@link #getLoadingUrl()}
     */
    protected void onUrlIntercepted(final NavigationRequest request) {

    }

    interface NavigationListener {
        boolean shouldOverrideForwardNavigation(NavigationRequest request);
        void onFirstPageStarted(WebView view, String url);
        void onPageStarted(WebView view, String url);
        void onPageFinished(WebView view, String url);
    }
}
