package com.amazon.mobile.p13n.mission;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;

import com.amazon.mShop.webview.metrics.WebViewInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Parcelable so it can travel in the fragment arguments. Only the patterns survive parcelling.
 * CREATOR always builds this base class, so a subclass override such as createWebViewClient is
 * lost after a restore.
 */
public class MissionWebViewDelegate implements Parcelable {
    protected static final String METRIC_GROUP = MissionWebViewDelegate.class.getSimpleName();

    private final Collection<Pattern> patterns;
    private final WebViewInstrumentation instrumentation;
    private MissionWebViewClient webViewClient;

    /* package */ MissionWebViewDelegate(Collection<Pattern> patterns, WebViewInstrumentation webViewInstrumentation) {
        // A null collection becomes an empty list, which lets no URL load directly, so every load
        // is routed. A non-null collection is kept as given, not copied.
        this.patterns = (patterns == null) ? new ArrayList<Pattern>() : patterns;
        this.instrumentation = webViewInstrumentation;
    }

    /**
     * @param patterns A list of regular expressions for URLs that should be allowed to load in the WebView. Other URLs will be rejected and
     *                 rerouted to the NavigationService.
     */
    public MissionWebViewDelegate(Collection<Pattern> patterns) {
        this(patterns, new WebViewInstrumentation());
    }

    /**
     * Override this optionally to customize how a new MissionWebViewClient should be configured.
     * @return A new MissionWebViewClient.
     */
    public MissionWebViewClient createWebViewClient() {
        return new MissionWebViewClient(this.patterns);
    }

    /**
     * Get an instance of the MissionWebViewClient wrapped by this MissionWebViewDelegate.
     */
    protected final MissionWebViewClient getWebViewClient() {
        // Created on the first call and reused after that. The redirect flag and timing state
        // therefore live in one client per delegate.
        if (webViewClient == null) {
            webViewClient = createWebViewClient();
        }
        return webViewClient;
    }

    /**
     * Override this to optionally customize or intercept a call to load a url.
     * @param url The url to be loaded.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected void loadUrl(String url, MissionWebView.WebViewAccessor webViewAccessor) {
        // Forwards with null headers, so an override of the three-argument form covers both load
        // paths.
        loadUrl(url, null, webViewAccessor);
    }

    /**
     * Override this to optionally customize or intercept a call to load a url.
     * @param url The url to be loaded.
     * @param additionalHttpHeaders Headers to be sent in the initiated url load request.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders, MissionWebView.WebViewAccessor webViewAccessor) {
        // Null, empty and "javascript"-prefixed URLs are dropped without loading and without any
        // error.
        if(!TextUtils.isEmpty(url) && !url.startsWith("javascript")) {
            webViewAccessor.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Override this to optionally customize or intercept a call to get the current url.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected String getUrl(MissionWebView.WebViewAccessor webViewAccessor) {
        return webViewAccessor.getUrl();
    }

    /**
     * Override this to optionally customize or intercept a call to get the url at initial load.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected String getOriginalUrl(MissionWebView.WebViewAccessor webViewAccessor) {
        return webViewAccessor.getOriginalUrl();
    }

    /**
     * Override this to optionally customize or intercept a call to get the title.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected String getTitle(MissionWebView.WebViewAccessor webViewAccessor) {
        return webViewAccessor.getTitle();
    }

    /**
     * Override this to optionally customize or intercept a call to get the certificate.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected SslCertificate getCertificate(MissionWebView.WebViewAccessor webViewAccessor) {
        return webViewAccessor.getCertificate();
    }

    /**
     * Override this to optionally customize or intercept a call to get the back forward list.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected WebBackForwardList copyBackForwardList(MissionWebView.WebViewAccessor webViewAccessor) {
        return webViewAccessor.copyBackForwardList();
    }

    /**
     * Override this to optionally customize or intercept a call to save state.
     * @param outState The bundle to store the state in.
     * @param webViewAccessor An instance to access the actual URL load (or mock one for testing).
     */
    protected WebBackForwardList saveState(Bundle outState, MissionWebView.WebViewAccessor webViewAccessor) {
        return webViewAccessor.saveState(outState);
    }

    /**
     * Override this to optionally customize or intercept a call to add a JavaScript interface.
     * @param bridge The object.
     * @param name The object's name.
     * @param webViewAccessor An instance to access the actual call (or mock one for testing).
     */
    protected void addJavascriptInterface(Object bridge, String name, MissionWebView.WebViewAccessor webViewAccessor) {
        webViewAccessor.addJavascriptInterface(bridge, name);
    }

    /**
     * Override this to optionally customize or intercept a call to JavaScript.
     * @param script The JavaScript string to evaluate.
     * @param callback The result from evaluating the JavaScript.
     * @param webViewAccessor An instance to access the actual call (or mock one for testing).
     */
    protected void evaluateJavascript(String script, ValueCallback<String> callback, MissionWebView.WebViewAccessor webViewAccessor) {
        webViewAccessor.evaluateJavascript(script, callback);
    }

    /**
     * Override this to optionally customize or intercept a call to save a web archive.
     * @param filename The filename to save to.
     * @param webViewAccessor An instance to access the actual call (or mock one for testing).
     */
    protected void saveWebArchive(String filename, MissionWebView.WebViewAccessor webViewAccessor) {
        webViewAccessor.saveWebArchive(filename);
    }

    /**
     * Override this to optionally customize or intercept a call to save a web archive.
     */
    protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback, MissionWebView.WebViewAccessor webViewAccessor) {
        webViewAccessor.saveWebArchive(basename, autoname, callback);
    }

    /*
     * Everything below this point is for Parcelable handling.
     */

    public static final Parcelable.Creator<MissionWebViewDelegate> CREATOR = new Parcelable.Creator<MissionWebViewDelegate>() {
        public MissionWebViewDelegate[] newArray(int size) {
            return new MissionWebViewDelegate[size];
        }

        public MissionWebViewDelegate createFromParcel(Parcel in) {
            return new MissionWebViewDelegate(in);
        }
    };

    // Private so that MissionWebViewDelegates can't be built from Parcels outside of this class' implementation.
    private MissionWebViewDelegate(Parcel in) {
        // Must read in the same order writeToParcel writes: a count, then that many serialized
        // Patterns.
        int count = in.readInt();
        this.patterns = new ArrayList<Pattern>(count);
        for (int i = 0; i < count; i++) {
            this.patterns.add((Pattern)in.readSerializable());
        }

        // Instrumentation is not parcelled. A new instance is created, and every restore logs a
        // count.
        this.instrumentation = new WebViewInstrumentation();
        this.instrumentation.logCount(METRIC_GROUP, "restored_from_parcel");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so the reader knows how many entries follow. Pattern is
        // Serializable, so each regex keeps its flags, such as CASE_INSENSITIVE.
        dest.writeInt(this.patterns.size());
        for (Pattern pattern : this.patterns) {
            dest.writeSerializable(pattern);
        }
    }
}
