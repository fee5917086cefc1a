/*
 * Configures a MASHWebView for an embedded browser. The constructor sets the user agent,
 * JavaScript, password and form saving, layout, and optionally mixed content. The overrides limit
 * which plugin service/action pairs may run and report embedded-browser mode.
 */
package com.amazon.mobile.mash.embeddedbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.amazon.mobile.mash.MASHApplication;
import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.util.CreationException;
import com.amazon.mobile.mash.weblab.WeblabClientFactory;

/**
 * Default WebView implementation for launching EmbeddedBrowserActivity.
 */
class EmbeddedBrowserWebView extends MASHWebView {

    private static final String TAG = EmbeddedBrowserWebView.class.getSimpleName();

    @SuppressLint("SetJavaScriptEnabled")
    public EmbeddedBrowserWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        // If the factory returns null, or the custom agent is empty, the default user agent is
        // kept.
        MASHApplication application = MASHApplicationFactory.getInstance();
        if (application != null) {
            String customUserAgent = application.getAppCustomUserAgent();
            if (!TextUtils.isEmpty(customUserAgent)) {
                settings.setUserAgentString(customUserAgent);
            }
        }
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // setMixedContentMode needs Lollipop; && evaluates the SDK check first, so older devices
        // skip the weblab lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isMixedContentAllowed()) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * True only for treatment "C", ignoring case; a null treatment or a CreationException (logged)
     * gives false.
     */
    private boolean isMixedContentAllowed() {
      try {
        String treatment = WeblabClientFactory.getWeblabClient().getTreatmentAssignment(
                "MASH_EMBEDDED_WEBVIEW_ALWAYS_ALLOW_MIXED_CONTENT_111706");
        // Mixed content is allowed only for treatment 'C'
        return "C".equalsIgnoreCase(treatment);
      } catch (CreationException e) {
        Log.e(TAG, "Unable to create weblab client", e);
      }
      return false;
    }

    @Override
    public boolean isPluginActionEnabled(final String service, final String action) {
        // Three ORed rules: the exit action under any service, any action of Device or
        // NetworkStatus, or File with requestAllPaths matched case-sensitively, so
        // ("file","requestAllPaths") passes and ("File","requestallpaths") fails.
        boolean allowed = "ExitEmbeddedBrowser".equalsIgnoreCase(action);
        allowed |= "Device".equalsIgnoreCase(service)
                || "NetworkStatus".equalsIgnoreCase(service);
        allowed |= "File".equalsIgnoreCase(service)
                && "requestAllPaths".equals(action);
        return allowed;
    }

    @Override
    public boolean isInEmbeddedBrowserMode() {
        return true;
    }
}
