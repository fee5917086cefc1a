/*
 * Chooses the error screen configuration for a LoadingWebResourceError shown in a given WebView.
 * Other error types get null. Subframe errors, and errors without an errorCode field, get the NONE
 * configuration, which is built before any checks. Main-frame errors are routed by code to a retry
 * or go-home view from the shared producer, each given the legacy code that build() stored.
 */
package com.amazon.mShop.error;

import android.content.Context;
import android.webkit.WebView;

import com.amazon.mobile.error.log.AppError;
import com.amazon.mobile.error.view.AppErrorViewConfiguration;
import com.amazon.mobile.error.view.AppErrorViewConfigurationProducer;
import com.amazon.mobile.error.view.AppErrorViewRule;
import com.amazon.mobile.error.view.AppErrorViewType;
import com.amazon.mobile.error.view.NoneViewBuilder;

/**
 * A class which used to determine which kind of view or dialog is ready to be inflated to
 * handle the AppErrors produced due to a failed network request.
 */
public class LoadingWebResourceErrorViewRule implements AppErrorViewRule {

    /**
     * The Context and WebView are captured once and reused for every apply call and for the
     * network check.
     */
    private Context context;
    private AppErrorViewConfigurationProducer appErrorViewConfigurationProducer = AppErrorViewConfigurationProducer.getInstance();
    private WebView webView;

    public LoadingWebResourceErrorViewRule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public AppErrorViewConfiguration apply(AppError appError) {
        if (appError == null || !(appError instanceof LoadingWebResourceError)) {
            return null;
        }

        AppErrorViewConfiguration builder;
        // The cast assumes the builder returned for the NONE type is a NoneViewBuilder.
        builder = ((NoneViewBuilder) AppErrorViewConfiguration.getBuilder(AppErrorViewType.NONE)).build();
        // This unboxing cast relies on LoadingWebResourceError.Builder.build() always setting the
        // flag.
        final boolean isMainFrame = (boolean) appError.getErrorField(LoadingWebResourceError.IS_MAIN_FRAME);
        if (!isMainFrame) {
            return builder;
        }
        final Object errorCode = appError.getErrorField("errorCode");
        if (errorCode != null) {
            String legacyCode = (String) appError.getErrorField(LoadingWebResourceError.LEGACY_CODE);
            switch ((int) errorCode) {
                // As in LegacyCode, code -2 is split on whether the device has a network; without
                // one the user is offered a retry.
                case -2:
                    if (!NetworkManager.getInstance().hasNetwork(context)) {
                        builder = appErrorViewConfigurationProducer.getNoNetworkRetryViewConfig(context, this.webView, legacyCode);
                    } else {
                        builder = appErrorViewConfigurationProducer.getSomethingWentWrongGoHomeViewConfig(context, this.webView, legacyCode);
                    }
                    break;
                // Only code -8 gets the retrying variant. Every other code falls to go-home,
                // including codes LegacyCode leaves without a legacy code.
                case -8:
                    builder = appErrorViewConfigurationProducer.getSomethingWentWrongRetryViewConfig(context, this.webView, legacyCode);
                    break;
                default:
                    builder = appErrorViewConfigurationProducer.getSomethingWentWrongGoHomeViewConfig(context, this.webView, legacyCode);
            }
        }
        return builder;
    }
}
