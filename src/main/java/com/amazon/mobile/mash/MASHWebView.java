package com.amazon.mobile.mash;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.amazon.mobile.mash.api.MASHPluginManager;
import com.amazon.mobile.mash.handlers.UrlMASHWebviewPackage;
import com.amazon.mobile.mash.jungo.MessageDispatcher;
import com.amazon.mobile.mash.nav.MASHWebBackForwardList;
import com.amazon.mobile.mash.scheduling.SchedulerKey;
import com.amazon.mobile.mash.util.MASHLog;
import com.amazon.mobile.mash.util.MASHUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;

public class MASHWebView extends SystemWebView {

    private static final String TAG = MASHWebView.class.getSimpleName();
    private static boolean sPreviouslyLoadedUrl = false;
    private MASHWebViewClient mWebViewClient;
    private boolean mTimeoutEnabled;
    private final LoadObserver mObserver;
    private boolean mIsAttachedToWindow;
    private CordovaInterface mCordovaInterface;
    private Map<String, String> mHeaders;
    private SchedulerKey mEarlyConnectionKey;

    private final String mOriginalUserAgent;
    private boolean mIsWebViewDestroyed;
    private boolean mIsWebViewShutdown;
    private long mNavigationStartTime;
    /**
     * Defaults to a user action time of 0 and no launch type.
     */
    private Metadata mMetadata = new Metadata(0l, null);
    private SmashBootstrapper mCoreBridge; // optionally added

    /**
     * Static, so the pairs are added to every instance initialized after they are set.
     */
    private static List<Pair> sTestOnlyJavascriptInterfaceObjects;

    private static ConfigXmlParser sConfigXmlParser;

    private String mMemoryCacheCallbackId;

    private final MASHWebBackForwardList mMASHWebBackForwardList = new MASHWebBackForwardList();
    private String mInteractionCallbackId;

    /**
     * Sets Javascript interfaces that are added to every MASH webview when it is initialized.
     *
     * @param objects List of Pair objects of (Object, interfaceName).
     */
    public static void setTestOnlyJavascriptInterface(List<Pair> objects) {
        // Applies only to views whose init runs after this call; views already initialized are
        // unaffected.
        sTestOnlyJavascriptInterfaceObjects = objects;
    }

    /**
     * This constructor does not call init. init must run before loadUrl, which goes through the
     * Cordova web view set up there.
     */
    public MASHWebView(Context context) {
        super(context);
        mObserver = new LoadObserver(this);
        // Captured at construction, before anything later can change the user agent.
        mOriginalUserAgent = getSettings().getUserAgentString();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MASHWebView(Context context, CordovaInterface cordova) {
        super(context);
        mObserver = new LoadObserver(this);
        mOriginalUserAgent = getSettings().getUserAgentString();
        init(cordova);
    }

    /**
     * @returns - whether a URL has prevously been loaded into a webview
     */
    public static boolean hasPreviouslyLoadedUrl() {
        return sPreviouslyLoadedUrl;
    }

    public static void setPreviouslyLoadedUrl(boolean previouslyLoadedUrl) {
        sPreviouslyLoadedUrl = previouslyLoadedUrl;
    }

    public Map<String, String> getHttpHeaders() {
        return mHeaders;
    }

    /**
     * Enables a defaulted timeout for the view, if it doesn't load within a certain amount of time,
     * a failure is recorded.
     */
    public void enableTimeout(boolean enabled) {
        mTimeoutEnabled = enabled;
        // Disabling cancels any pending timeout. Enabling arms nothing until the next load.
        if (!enabled) {
            mObserver.clearTimeout();
        }
    }

    /**
     * Registers the core bridge with the given dispatcher, if not already registered.
     */
    public void enableCoreBridge(MessageDispatcher dispatcher) {
        // Registers only once. Dispatchers passed on later calls are ignored.
        if (mCoreBridge == null) {
            mCoreBridge = SmashBootstrapper.register(this, dispatcher);
        }
    }

    /**
     * Sets the cordova interface for the webview.
     *
     * @param intf The cordova interface
     */
    void setCordovaInterface(CordovaInterface intf) {
        mCordovaInterface = intf;
    }

    /**
     * Initializes the Mash Webview. Handles all webview settings
     *
     * @param intf The CordovaInterface
     */
    public void init(CordovaInterface intf) {
        init(intf, null);
    }

    public void init(CordovaInterface intf, Map<String, String> additionalHeaders) {
        mCordovaInterface = intf;

        // Parsed once, from the application context, on the first init. Every later instance
        // reuses the same preferences and plugin entries.
        if (sConfigXmlParser == null) {
            sConfigXmlParser = new ConfigXmlParser();
            sConfigXmlParser.parse(getContext().getApplicationContext());
        }

        // The engine wraps this view and the shared parser's preferences. Plugin entries are
        // passed to init right after.
        CordovaWebView cordovaView = createCordovaWebview(new MASHWebViewEngine(this,
                sConfigXmlParser.getPreferences()));
        cordovaView.init(intf, sConfigXmlParser.getPluginEntries(), sConfigXmlParser.getPreferences());

        // set the download listener
        setDownloadListener(new MASHContentDownloadHandler(this));

        enableMediaAutoplay();
        disableUniversalAccessFromFileURLs();

        if (sTestOnlyJavascriptInterfaceObjects != null) {
            for (Pair pairs : sTestOnlyJavascriptInterfaceObjects) {
                addJavascriptInterface(pairs.first, (String)pairs.second);
            }
        }

        appendAdditionalHeaders(additionalHeaders);
    }

    private void appendAdditionalHeaders(Map<String, String> additionalHeaders) {

        if (additionalHeaders != null) {
            // mHeaders stays null until non-null headers are supplied. Later values replace
            // earlier ones with the same key.
            if (mHeaders == null) {
                mHeaders = new HashMap<>();
            }

            for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
                mHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }


    private void disableUniversalAccessFromFileURLs() {
        // block file URLs from accessing other file URLs and all other origins
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These settings exist only from API 16.
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    // creates the plugin manager used by the cordova web view
    protected PluginManager createPluginManager(CordovaInterface cordova, CordovaWebView webView,
                                                List<PluginEntry> pluginEntries) {
        return new MASHPluginManager(this, cordova, webView, pluginEntries);
    }

    protected CordovaWebView createCordovaWebview(CordovaWebViewEngine engine) {
        // Routes plugin manager creation back to this view's overridable createPluginManager, so
        // subclasses can supply their own manager.
        return new CordovaWebViewImpl(engine) {
            @Override
            protected PluginManager createPluginManager(CordovaWebView parentEngine, CordovaInterface ctx,
                                                        List<PluginEntry> pluginEntries) {
                return MASHWebView.this.createPluginManager(ctx, parentEngine, pluginEntries);
            }
        };
    }

    @Override
    public void setWebViewClient(final WebViewClient webViewClient) {
        // Only a MASHWebViewClient is retained. Setting any other client leaves the previously
        // retained one in place.
        if (webViewClient instanceof MASHWebViewClient) {
            mWebViewClient = (MASHWebViewClient) webViewClient;
        } else {
            //clear the timeout, we don't know what happened here
            mObserver.clearTimeout();
        }

        super.setWebViewClient(webViewClient);
    }

    public String getOriginalUserAgent() {
        return mOriginalUserAgent;
    }


    @Override
    public MASHWebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    /**
     * Skips interception and the timeout. It sends the accumulated headers only once some have
     * been supplied.
     */
    final public void letSuperLoadUrl(String url) {
        if (!isDestroyed()) {
            if (mHeaders == null) {
                super.loadUrl(url);
            } else {
                super.loadUrl(url, mHeaders);
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHeaders) {
        // Headers are merged before the destroyed/shutdown check, so they persist for later loads
        // even when this call loads nothing.
        appendAdditionalHeaders(additionalHeaders);
        if (isDestroyed() || mIsWebViewShutdown) {
            return;
        }

        // This static flag is shared by all instances and never reset here. Any URL beginning with
        // "http", including "https", sets it.
        if (!sPreviouslyLoadedUrl && url.startsWith("http")) {
            setPreviouslyLoadedUrl(true);
        }

        // If the client intercepts the request, nothing is loaded and no timeout is armed.
        if (mWebViewClient == null || !mWebViewClient.shouldInterceptLoadRequest(this, url)) {
            // The timeout is armed only when it is enabled and the URL is a secure connection.
            if (mTimeoutEnabled && MASHUtil.isSecureConnection(Uri.parse(url))) {
                mObserver.notifyLoad(url);
            }

            getCordovaWebView().loadUrl(url);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (isDestroyed()) {
            return;
        }

        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (isDestroyed()) {
            return;
        }

        if (mWebViewClient == null || !mWebViewClient.shouldInterceptLoadRequest(this, url)) {
            super.postUrl(url, postData);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keycode = event.getKeyCode();
        // Back and search are reported as unhandled, so they propagate to the parent or activity
        // instead of the page.
        if (keycode == KeyEvent.KEYCODE_BACK || keycode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void goBack() {
        // The client gets the first chance. A true result means it handled the back navigation
        // itself.
        if (mWebViewClient != null && mWebViewClient.onGoBack(this)) {
            return;
        }
        super.goBack();
    }

    @Override
    public void destroy() {
        // destroy only once, even if called multiple times
        if (isDestroyed()) {
            return;
        }

        // The flag is set before super.destroy(), so every guarded method becomes a no-op from
        // here on.
        mIsWebViewDestroyed = true;
        super.destroy();
    }

    /**
     * After shutdown, loadUrl returns without loading. The WebView itself is not destroyed, so
     * isDestroyed() stays false.
     */
    protected void shutdown() {
        mIsWebViewShutdown = true;
        getCordovaWebView().handleDestroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        if (isDestroyed()) {
            return;
        }
        super.setNetworkAvailable(networkUp);
    }

    @Override
    public void clearHistory() {
        if (!isDestroyed()) {
            super.clearHistory();
        }
    }

    public boolean isDestroyed() {
        return mIsWebViewDestroyed;
    }

    private void enableMediaAutoplay() {
        // Available from API 17. Lets media play without a user gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps a single ContextWrapper layer. If the base context is still not an Activity,
        // null is returned.
        if (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    /**
     * Called when the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setIsAttachedToWindow(true);
    }

    /**
     * Called when the view is leaving a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setIsAttachedToWindow(false);
    }

    /**
     * Synchronized because the attached state may be read from other threads.
     */
    private synchronized void setIsAttachedToWindow(boolean isAttachedToWindow) {
        mIsAttachedToWindow = isAttachedToWindow;
    }

    public synchronized boolean isCurrentlyAttachedToWindow() {
        return mIsAttachedToWindow;
    }

    /**
     * @return whether the view shows a third-party page in the embedded browser, where pages may
     *         only leave the browser
     */
    public boolean isInEmbeddedBrowserMode() {
        return false;
    }

    public void setRealClickTime(long realClickTime) {
        mNavigationStartTime = realClickTime;
        MASHLog.v(TAG, "set realClickTime:" + mNavigationStartTime + ' ' + this);
    }

    public long getRealClickTime() {
        MASHLog.v(TAG, "get realClickTime:" + mNavigationStartTime + ' ' + this);
        return mNavigationStartTime;
    }

    public void setUserActionTime(long userActionTime) {
        // Replaces the whole Metadata, so any launch type set earlier is dropped.
        setMetadata(new Metadata(userActionTime, null));
        MASHLog.v(TAG, "set userActionTime:" + userActionTime + ' ' + this);
    }

    public long getUserActionTime() {
        MASHLog.v(TAG, "get userActionTime:" + mMetadata.getUserActionTime() + ' ' + this);
        return mMetadata.getUserActionTime();
    }

    public void setMetadata(Metadata metadata) {
        mMetadata = metadata;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    @Override
    public void reload() {
        // Both the click time and the user action time get the same wall-clock milliseconds.
        long refreshClickTime = System.currentTimeMillis();
        MASHLog.v(TAG, "realClickTime at reload: " + refreshClickTime);
        setRealClickTime(refreshClickTime);
        setUserActionTime(refreshClickTime);
        super.reload();
    }

    /**
     * Get smash view's memoryCacheCallbackId for loading data in previously created smash view.
     * Regular views should return null.
     */
    public String getMemoryCacheCallbackId() {
        return mMemoryCacheCallbackId;
    }

    /**
     * Set smash view's memoryCacheCallbackId for loading data to be cached to the smash view.
     */
    public void setMemoryCacheCallbackId(String memoryCacheCallbackId) {
        mMemoryCacheCallbackId = memoryCacheCallbackId;
    }

    /**
     * Get smash view's interactionCallbackId for loading previous interactions in previously
     * created smash view. Regular views should return null.
     */
    public String getInteractionCallbackId() {
        return mInteractionCallbackId;
    }

    /**
     * Set smash view's interactionCallbackId for loading data to be cached to the smash view.
     */
    public void setInteractionCallbackId(String interactionCallbackId) {
        mInteractionCallbackId = interactionCallbackId;
    }

    public static final class Metadata {
        private final long userActionTime;
        private final String launchType;

        public Metadata(final long userActionTime, final String launchType) {
            this.userActionTime = userActionTime;
            this.launchType = launchType;
        }

        public long getUserActionTime() {
            return userActionTime;
        }

        public String getLaunchType() {
            return launchType;
        }
    }

    void clearTimeout() {
        Log.d(TAG, "Clearing timeout");
        mObserver.clearTimeout();
    }

    /**
     * Posts to the main looper so timeouts fire on the UI thread. It holds the view only weakly,
     * so a pending delayed message does not keep a discarded view alive.
     */
    private static final class LoadObserver extends Handler {
        private static final int LOAD_MESSAGE = 1;

        private static final int TIMEOUT_TIME_MILLIS = 4 * 1000;

        private WeakReference<MASHWebView> mWebView;

        LoadObserver(MASHWebView webView) {
            //We steal the main looper to make our timeouts run on the UI thread.
            super(Looper.getMainLooper());
            mWebView = new WeakReference<>(webView);
        }

        /**
         * Only one timeout is pending at a time. Arming for a new URL cancels the previous one,
         * and the message fires 4000 ms later unless clearTimeout runs first.
         */
        public void notifyLoad(String url) {
            // clear current timeouts if any
            clearTimeout();

            Message msg = obtainMessage(LOAD_MESSAGE, url);
            // track the page for timeouts
            sendMessageDelayed(msg, TIMEOUT_TIME_MILLIS);
        }

        public void clearTimeout() {
            removeMessages(LOAD_MESSAGE);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != LOAD_MESSAGE) {
                super.handleMessage(msg);
                return;
            }

            // String.valueOf turns a null URL into the text "null" instead of throwing while
            // logging.
            String url = String.valueOf(msg.obj);
            Log.e(TAG, "Timeout when loading web view URL " + url);
            // The view may already have been collected by the time the timeout fires. In that case
            // the timeout is only logged.
            MASHWebView webView = mWebView.get();
            if (webView != null) {
                MASHWebViewClient wvcl = webView.getWebViewClient();
                if (wvcl != null) {
                    wvcl.logPageTimeout(url);
                }
            }
        }
    }

    /**
     * Gets MASH index.html contents as String from the core bridge.
     */

    public String getMASHAsset() throws IOException {
        // Requires enableCoreBridge to have been called first; until then mCoreBridge is null.
        return mCoreBridge.loadAsset();
    }

    /**
     * Sets a scheduler key used to identify connection for the next resource request handled by a
     * UrlMASHWebviewPackage. Note: Key should only ever be set for a specific request, and should
     * be removed after the request is made.
     */
    public void setEarlyConnectionKey(SchedulerKey earlyConnectionKey) {
        // Null is rejected; the key is cleared only through initPackage.
        if (earlyConnectionKey == null) {
            throw new IllegalArgumentException("earlyConnectionKey must not be null");
        }
        mEarlyConnectionKey = earlyConnectionKey;
    }

    /**
     * Initializes a UrlMASHWebviewPackage request. Should always be called before processing a
     * request through UrlMASHWebviewPackage.
     */
    void initPackage(UrlMASHWebviewPackage pkg) {
        // The key applies to one package only. It is cleared after every call, whether or not it
        // was set.
        pkg.withMASHWebview(this);
        if (mEarlyConnectionKey != null) {
            pkg.withConnectionKey(mEarlyConnectionKey);
        }
        //reset early connection key
        mEarlyConnectionKey = null;
    }

    /**
     * Checks whether a plugin is enabled for use. Always returns true here; subclasses may
     * return false for disallowed plugins.
     */
    public boolean isPluginActionEnabled(String service, String action) {
        return true;
    }

    /**
     * @return the page's history with the bookmarks that the legacy bridge set on it
     */
    public MASHWebBackForwardList getMASHWebBackForwardList() {
        mMASHWebBackForwardList.update(copyBackForwardList());
        return mMASHWebBackForwardList;
    }
}
