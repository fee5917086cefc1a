package com.amazon.windowshop.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.web.WindowshopWebViewSubscriber;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.control.account.OneClickListener;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.ConnectionLostDialogFragment;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.demo.RetailDemoManager;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.util.WSUIUtils;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;

/**
 * Base std web view activity.
 */
public abstract class WebActivity extends WindowshopBaseActivity implements WindowshopWebViewSubscriber, OneClickListener, UserListener, WebFragment.OnWebViewReadyListener {

    public static final String INTENT_KEY_REFMARKER = "INTENT_KEY_REFMARKER";
    public static final String INTENT_KEY_QUERYPARAMS = "INTENT_KEY_QUERYPARAMS";

    private WebFragment mWebFragment;

    private String mReturnUrl;

    /**
     * The URL extra key comes from the shared web constants, not a literal in this class.
     */
    public static String getIntentKeyUrl() {
        return WebConstants.getWebViewUrlKey();
    }

    /** The intent that opens the url in the app's web screen. */
    public static Intent getIntent(final Context context, final String url, final String refTag, final Long clickStartTimeMS) {
        return AppWebActivity.getAppWebActivityIntent(context, url, refTag, clickStartTimeMS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end metrics are keyed by the concrete class name, so each subclass is
        // profiled separately.
        Profiler.getInstance(this).logStartMetric("ACTIVITY_ONCREATE_" + this.getClass().getSimpleName());

        super.onCreate(savedInstanceState);
        User.addUserListener(this);
        OneClickController.addOneClickListener(this);
        // Adjust the status bar for this activity
        WSUIUtils.adjustStatusBarInOnCreate(this);
        setContentView(createContentView());
        // The fragment must exist before loadUrl, which reaches it through getWebFragment.
        mWebFragment = WebFragment.add(getFragmentManager(), R.id.web_fragment);
        mWebFragment.setSubscriber(this);
        mWebFragment.setOnWebViewReadyListener(this);
        // Subclass overrides of getLaunchUrl, getRequestMethod, getPostParameters and loadUrl run
        // here, before the rest of a subclass's onCreate.
        loadUrl(getLaunchUrl(), getRequestMethod(), getPostParameters());
        if (isPopup()) {
            bindPopupActions();
        }

        // Remote debugging of web contents is turned on only for debuggable builds.
        if (AppUtils.isAppDebuggable()) {
            enableWebContentsDebugging();
        }

        Profiler.getInstance(this).logEndMetric("ACTIVITY_ONCREATE_" + this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attach on resume is paired with detach on pause.
        getWebFragment().attach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWebFragment().detach();
    }

    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.web_fragment_with_progress, null);
    }

    protected WindowshopWebView getWebView() {
        return getWebFragment().getWebView();
    }

    @Override
    public void onWebViewReady(WindowshopWebView webView) {
    }

    private void enableWebContentsDebugging() {
        try {
            @SuppressWarnings("rawtypes")
            Class webViewClass = Class.forName("android.webkit.WebView");
            Method enableWebContentsDebugging = webViewClass.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            enableWebContentsDebugging.invoke(null, true);
        } catch (Exception e) {
            // WebView.setWebContentsDebuggingEnabled is not available on this platform. Nothing to do here.
        }
    }

    protected void loadUrl(String launchUrl, String requestMethod, byte[] postParameters) {
        getWebFragment().loadUrl(launchUrl, requestMethod, postParameters);
    }

    /**
     * Get the URL to use to launch a web view.
     *
     * @return launch URL, may be <code>null</code>
     */
    protected String getLaunchUrl() {
        return getIntent().getStringExtra(getIntentKeyUrl());
    }

    /**
     * Extracts the ref marker from the intent, in the form "ref=value" or returns an empty string if missing.
     */
    protected String getUrlRefmarker() {
        return getUrlRefmarker(getIntent());
    }

    public static String getUrlRefmarker(final Intent intent) {
        String refmarker = intent.getStringExtra(INTENT_KEY_REFMARKER);
        // Empty or missing markers give "", never a bare "ref=".
        if (!TextUtils.isEmpty(refmarker)) {
            return "ref=" + refmarker;
        }
        return "";
    }

    /**
     * Extracts the query parameters from the intent.
     */
    protected String getUrlQueryParams() {
        return getUrlQueryParams(getIntent());
    }

    public static String getUrlQueryParams(final Intent intent) {
        String queryParams = intent.getStringExtra(INTENT_KEY_QUERYPARAMS);
        return (TextUtils.isEmpty(queryParams)) ? "" : queryParams;
    }

    /**
     * Get the web request method to use to launch a web view.
     *
     * @return request method, defaults to "GET" upon missing extra.
     */
    protected String getRequestMethod() {
        String requestMethod = getIntent().getStringExtra("method");
        return (requestMethod == null) ? "GET" : requestMethod;
    }

    /**
     * Get the web post parameters to use to launch a web view. Not applicable if the request method is a GET.
     *
     * @return POST parameters, may return <code>null</code>
     */
    protected byte[] getPostParameters() {
        return getIntent().getByteArrayExtra("postParams");
    }

    @Override
    public void onBackPressed() {
        // An open GNO fragment takes the back press even when the web view could go back.
        GNOFragment fragGNO = (GNOFragment)getFragmentManager().findFragmentById(R.id.gno_fragment_container);
        if (null != fragGNO) {
            fragGNO.backPressed();
        } else {
            WindowshopWebView webView = getWebView();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners registered in onCreate.
        User.removeUserListener(this);
        OneClickController.removeOneClickListener(this);
    }

    @Override
    public void onPageVisible() {
        completeMetric();
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onError() {
        boolean isRetailDemoMode = ImplementationFactory.getFactory(this).getInstance(RetailDemoManager.class).isDemo(this);
        // In retail demo mode, errors are neither counted as failures nor shown.
        if (!isRetailDemoMode) {
            //Fail metrics and display connection lost dialog only if not in Retail Demo Mode
            failMetric();
            ConnectionLostDialogFragment.show(getFragmentManager());
        }
    }

    @Override
    protected String getMetricIdentifier() {
        String action;
        try {
            // For example, "app-action=Item-Detail" gives "item_detail". A null URL or a missing
            // parameter throws, and the superclass identifier is used instead.
            action = Uri.parse(getLaunchUrl()).getQueryParameter("app-action").toLowerCase(Locale.US).replaceAll("-", "_");
        } catch (Exception e) {
            action = super.getMetricIdentifier();
        }
        return action;
    }

    /**
     * Authenticates the user. After successful authentication, the user
     * is redirected to the returnUrl.
     * @param returnUrl url to redirect to after successful authentication.
     */
    public void authenticateUser(String returnUrl) {
        // Stored until sign-in succeeds, then loaded once and cleared.
        mReturnUrl = returnUrl;
        authenticateUser(null, null);
    }

    @Override
    public void userSuccessfullySignedIn() {
        super.userSuccessfullySignedIn();
        if (mReturnUrl != null) {
            getWebFragment().loadUrl(mReturnUrl);
            mReturnUrl = null;
        }
    }

    @Override
    public void userCancelledSignIn() {
        super.userCancelledSignIn();
        // Cancelling sign-in goes back a page, or closes the activity when there is no history.
        if (getWebFragment().getWebView().canGoBack()) {
            getWebFragment().getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void userUpdated(User user) {
        // Do nothing. Required for UserListener
    }

    @Override
    public void userSignedIn(User user) {
        // Do nothing. Required for UserListener
    }

    @Override
    public void userSignedOut() {
        // Do nothing. Required for UserListener
    }

    @Override
    public void oneClickStatusChanged(boolean isOneClick) {
        // Called when the one click status changes. Required for OneClickListener
    }

    protected WebFragment getWebFragment() {
        // Falls back to the instance kept from onCreate when the manager returns no fragment for
        // the container.
        WebFragment fragWeb = (WebFragment)getFragmentManager().findFragmentById(R.id.web_fragment);
        if (fragWeb == null) {
            fragWeb = mWebFragment;
        }

        return fragWeb;
    }

    /**
     * Add query parameters. This method appends the parameters of queryParams to builder.
     * @param builder
     * @param queryParams
     */
    protected static void addQueryParamsToUrl(Uri.Builder builder, String queryParams) {
        if (!TextUtils.isEmpty(queryParams)) {
            // The string is parsed as a URI, so parameters must follow a '?', as in
            // "?a=1&a=2&b=3". That example appends a=1, a=2 and b=3, with each key's values kept
            // in order.
            Uri queryParamsUri = Uri.parse(queryParams);
            Set<String> queryParamsArg = queryParamsUri.getQueryParameterNames();
            for (String key : queryParamsArg) {
                for (String value : queryParamsUri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
    }

}
