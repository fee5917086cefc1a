/*
 * Entry activity for intercepted links. onCreate wraps the intent's data URI in a user navigation
 * request stamped with the current time and hands it to the interception rule engine, which picks
 * a handler by destination. If no handler accepts the request, the activity records an
 * invalid-link metric and a click-stream ref marker, then shows a localized error message in a web
 * view. The activity finishes on its first pause, so it does not remain behind once a handler
 * starts another screen or the user leaves.
 */
package com.amazon.windowshop.publicurl;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRuleEngine;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.metrics.Dcm;

/**
 * Class for intercepting URLs Activity
 */
public class UrlInterceptionActivity extends WindowshopBaseActivity {

    /**
     * Created in onCreate with this activity as its context, and kept for the activity's lifetime.
     */
    private NavigationRuleEngine mNavigationRuleEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Uri uri = getIntent().getData();
        final NavigationRequest request = new NavigationRequest(uri, NavigationType.USER_NAV, System.currentTimeMillis(), this);
        mNavigationRuleEngine = new UrlInterceptionNavigationPathRuleEngine(this);

        // False means no destination handler took the URI, so the activity shows the error page
        // itself.
        boolean handled = mNavigationRuleEngine.handle(request);
        if (!handled) {
            showErrorPage(uri.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Show error page for invalid URL
     * @param requestUrl Invalid URL string
     */
    private void showErrorPage(String requestUrl) {
        Dcm.createPmetEvent("UrlInterception", "UrlInterception:Invalid:mShop:AndroidTablet:impression", 1)
                .addString("uri", requestUrl).record();
        MetricHandler.createClickStreamEvent().setRefMarker("msh_at_am_intercept_invalid").record();
        WindowshopWebView webView = new WindowshopWebView(this);

        // Newlines in the string resource become <br> tags because the message is rendered as
        // HTML, where plain newlines collapse into spaces.
        String errorText = getResources().getString(R.string.error_something_wrong_will_fix_message).replace("\n", "<br>");
        String errorHtml = "<html><head><meta charset=\"utf-8\"><meta content=\"maximum-scale=1, user-scalable=no\" name=\"viewport\">"
                           + "<body><div style=\"padding:20px; text-align:center; font-weight:bold; font-size:20px; line-height: 1.5;\">"
                           + errorText + " </div><body></html>";
        // The charset in the MIME type lets non-ASCII text in localized messages display
        // correctly, and the null encoding means the data is not treated as base64.
        webView.loadData(errorHtml, "text/html; charset=UTF-8", null);

        // Wrap the web view in a container view and set it as the window content
        View contentView = UIUtils.constructContentView(this, R.layout.activity_container, webView);
        getWindow().setContentView(contentView);
    }
}
