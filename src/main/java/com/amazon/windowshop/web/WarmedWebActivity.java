package com.amazon.windowshop.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.metrics.PostMetrics;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.WSAppUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * An activity used to display web pages that have been warmed up in
 * {@link WebWarmerService}.
 */
public class WarmedWebActivity extends AppWebActivity {
    /**
     * Log tag; it is also used by the static getUrlFromIntent, which has no instance.
     */
    static final String TAG = WarmedWebActivity.class.getSimpleName();
    static final boolean DEBUG = AppUtils.isAppDebuggable();

    /**
     * Upon resume, this activity logs the click-to-resume metric if the intent carries an open time.
     * This variable keeps track of whether or not we've logged that metric, because onResume can be
     * called multiple times and we only want to log it once.
     */
    private boolean mLoggedFireflyMetric = false;

    /**
     * Returns the URL from the incoming Intent if:
     * <ul>
     * <li>The Intent has a URL extra, and
     * <li>The scheme for that URL is HTTPS and
     * <li>The authority for that URL matches the mobile service host
     * </ul>
     * @param intent the intent being examined for a URL
     */
    public static String getUrlFromIntent(Context context, Intent intent) {
        String url = null;
        String requestedUrl = intent.getStringExtra("com.amazon.shop.web.url");
        if (TextUtils.isEmpty(requestedUrl)) {
            Log.e(TAG, "no URL in intent: " + intent + " com.amazon.shop.web.url == " + requestedUrl);
        } else {
            Uri parsedUrl = Uri.parse(requestedUrl);
            if ((null == parsedUrl) ||
                    !parsedUrl.isAbsolute() ||
                    !parsedUrl.isHierarchical() ||
                    !Util.isEqualIgnoreCase(parsedUrl.getScheme(), "https")) {
                Log.e(TAG, "url parameter is not valid: " + parsedUrl);
            } else {
                Uri parsedMarketplaceUrl = Uri.parse(WSAppUtils.getMobileServiceUrl(context));
                String marketplaceUrlAuthority = parsedMarketplaceUrl.getAuthority();
                String requestedUrlAuthority = parsedUrl.getAuthority();
                // Authorities are compared exactly and case-sensitively, including any port or
                // user info, so "host:443" does not match "host".
                if (!marketplaceUrlAuthority.equals(requestedUrlAuthority)) {
                    Log.e(TAG, "url authority mismatch: " + marketplaceUrlAuthority + " != " + requestedUrlAuthority);
                } else {
                    url = parsedUrl.toString();
                }
            }
        }
        // Null means the caller must fall back to another launch URL.
        return url;
    }

    @Override
    public void onWebViewReady(WindowshopWebView webView) {
        super.onWebViewReady(webView);
        DetailsActivity.wireUpHourglassJs(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the flag so a recreated activity, for example after rotation, does not log the
        // metric a second time.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_LOGGED_FIREFLY_METRIC")) {
            mLoggedFireflyMetric = savedInstanceState.getBoolean("KEY_LOGGED_FIREFLY_METRIC");
        }

        // If the URL is not in the user's marketplace, hand the intent off elsewhere and close this activity.
        String marketplaceName = ConfigUtils.getString(this, R.string.config_marketplaceName).toLowerCase(Locale.US);

        Intent intent = getIntent();
        String warmedWebViewUrl = intent.getStringExtra("com.amazon.shop.web.url");
        Uri warmedWebViewUri = (warmedWebViewUrl == null) ? null : Uri.parse(warmedWebViewUrl);
        // Suffix match on the lowercased marketplace name, so "m.shop.example" passes for
        // "shop.example". Non-matching hosts are handed off and this activity finishes.
        if (warmedWebViewUri != null && warmedWebViewUri.getHost() != null
                && !warmedWebViewUri.getHost().endsWith(marketplaceName)) {
            Intent webBrowserIntent = CORPFMUtils.wrapIntentIfNotInPfm(this, intent);
            startActivity(webBrowserIntent);
            finish();
        }
    }

    @Override
    protected String getLaunchUrl() {
        // Prefer to use an extra on the intent to give us the URL
        String launchUrl = getUrlFromIntent(this, getIntent());

        if (launchUrl == null) {
            // No usable intent extra. Revert to super class behavior
            launchUrl = super.getLaunchUrl();
        } else {
            // Check if the launchUrl was supposed to go to the details page; if so, use the details page URL
            Uri uri = Uri.parse(launchUrl);
            // A "detail" app-action with an asin is rewritten to the details page URL. Without an
            // asin, the checked URL is used as is.
            if (Util.isEqualIgnoreCase("detail", uri.getQueryParameter("app-action"))) {
                String asin = uri.getQueryParameter("asin");
                String query = uri.getQuery();
                if (asin != null) {
                    String ref = DetailsActivity.getRefFromUri(uri);
                    // A missing ref marker falls back to the default origin tag.
                    ClickStreamTag cstag = (ref == null) ? ClickStreamTag.ORIGIN_DEFAULT : new ClickStreamTag(ref);
                    Intent detailsIntent = DetailsActivity.buildDetailsIntent(this, asin, cstag);
                    if (query != null) {
                        // The original query is passed on so the details URL can keep its
                        // parameters.
                        detailsIntent.putExtra("encodedQuery", query);
                    }
                    launchUrl = DetailsActivity.getLaunchUrl(this, detailsIntent);
                }
            }
        }

        return launchUrl;
    }

    @Override
    public void loadUrl(String launchUrl, String requestMethod, byte[] postParameters) {
        // The lookup uses the URL after getLaunchUrl's details rewrite. With no warmed view for
        // it, the page loads normally.
        WindowshopWebView warmedWebView = WebWarmerService.takeWarmedWebView(launchUrl);
        if (warmedWebView != null) {
            getWebFragment().setWebView(warmedWebView);
        } else {
            super.loadUrl(launchUrl, requestMethod, postParameters);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save that we've logged the firefly metric (so we don't log again upon orientation change)
        outState.putBoolean("KEY_LOGGED_FIREFLY_METRIC", mLoggedFireflyMetric);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoggedFireflyMetric) {
            // The flag is set before the lookup, so a launch without metrics is not checked again
            // on later resumes.
            mLoggedFireflyMetric = true;

            // Log the FIREFLY clickToResume metric if appropriate
            long clickTime = 0;
            Intent input = getIntent();
            if (input != null) {
                try {
                    // A "metrics" extra of another type, or a non-Long value, throws
                    // ClassCastException. That drops the metric.
                    @SuppressWarnings("unchecked")
                    HashMap<String, Long> metaData = (HashMap<String, Long>)input.getSerializableExtra("metrics");
                    if (metaData != null && metaData.containsKey("open_mw_dp_mshop")) {
                        clickTime = metaData.get("open_mw_dp_mshop");
                    }
                } catch (ClassCastException e) {
                    // don't include metrics
                }
            }
            // Zero means no open time was found.
            if (clickTime != 0) {
                // Elapsed milliseconds, for example clickTime 1000 and now 4500 gives 3500.
                PostMetrics.logMetric("mShop/MW/clickToResume", (int) (System.currentTimeMillis() - clickTime));
            }
        }
    }
}
