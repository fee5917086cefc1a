/*
 * Produces whole-page error view configurations, each pairing a localized message and button label
 * with the action that the button runs. The retry variants attach a RetryAction that reloads the
 * given WebView and removes the error view; the go-home variant attaches a GotoHomePageAction. All
 * of them go through build, which fills a WHOLE_PAGE_VIEW builder. The class holds no state and is
 * reached through its single instance.
 */
package com.amazon.mobile.error.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.mobile.error.R;

/**
 * Builds the app's standard error views: no network (retry), and something went wrong (retry or
 * go to the home page).
 */
public final class AppErrorViewConfigurationProducer {
    private static final AppErrorViewConfigurationProducer INSTANCE = new AppErrorViewConfigurationProducer();

    private AppErrorViewConfigurationProducer() {
    }

    public static AppErrorViewConfigurationProducer getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads the page and removes the error view.
     */
    static final class RetryAction implements AppErrorAction {
        private final WebView mWebView;

        RetryAction(WebView webView) {
            mWebView = webView;
        }

        @Override
        public void onClicked(AppErrorViewHandler errorViewHandler, ViewGroup parentView) {
            // With a null handler or WebView the click does nothing, and the error view stays on
            // screen.
            if (errorViewHandler == null || mWebView == null) {
                return;
            }
            mWebView.reload();
            errorViewHandler.removeErrorView(parentView);
        }
    }

    private static AppErrorViewConfiguration build(Context context, int message, int button,
            AppErrorAction action, String errorCode) {
        // The cast relies on getBuilder returning a WholePageErrorViewConfigurationBuilder for
        // WHOLE_PAGE_VIEW; message and button are string resource ids that the context resolves.
        return ((WholePageErrorViewConfigurationBuilder) AppErrorViewConfiguration
                .getBuilder(AppErrorViewType.WHOLE_PAGE_VIEW))
                .withErrorMessage(context.getString(message))
                .withPrimaryButtonText(context.getString(button))
                .withPrimaryAction(action)
                .withErrorCode(errorCode)
                .build();
    }

    public AppErrorViewConfiguration getNoNetworkRetryViewConfig(Context context, WebView webView) {
        // This overload passes null as the error code.
        return getNoNetworkRetryViewConfig(context, webView, null);
    }

    public AppErrorViewConfiguration getNoNetworkRetryViewConfig(Context context, WebView webView,
            String errorCode) {
        return build(context, R.string.app_error_no_network_message, R.string.app_error_retry_button,
                new RetryAction(webView), errorCode);
    }

    public AppErrorViewConfiguration getSomethingWentWrongRetryViewConfig(Context context,
            WebView webView, String errorCode) {
        return build(context, R.string.app_error_something_wrong_message,
                R.string.app_error_retry_button, new RetryAction(webView), errorCode);
    }

    public AppErrorViewConfiguration getSomethingWentWrongGoHomeViewConfig(Context context,
            WebView webView, String errorCode) {
        // Unlike the retry variants, the go-home action is also given the context.
        return build(context, R.string.app_error_something_wrong_message,
                R.string.app_error_go_home_button, new GotoHomePageAction(context, webView), errorCode);
    }
}
