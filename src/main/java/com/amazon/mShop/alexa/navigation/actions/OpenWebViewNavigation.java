/*
 * Turns an OpenWebView voice action into a GoToPagePayload and hands it to the injected
 * GoToPageDirectiveExecutor. execute checks the context and the action type first.
 * buildGoToPagePayload then copies the URL and post data as given, and adds the HTTP method and
 * tooltip only when they resolve. getHttpMethod converts the method string to the enum without
 * letting a bad value fail the navigation.
 */
package com.amazon.mShop.alexa.navigation.actions;

import android.content.Context;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.GoToPagePayload;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.HttpMethod;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.appview.executors.GoToPageDirectiveExecutor;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenToolTip;
import com.amazon.shopapp.voice.actions.v1.OpenWebView;
import com.google.common.base.Preconditions;

import java.util.Optional;

/***
 * Handles a generic OpenWebView action.
 */
public class OpenWebViewNavigation extends BaseNavigationAction {
    private static final String TAG = OpenWebViewNavigation.class.getName();
    /**
     * Required collaborator: the constructor rejects null with a NullPointerException, so execute
     * can call it without a check.
     */
    private final GoToPageDirectiveExecutor mGoToPageDirectiveExecutor;

    public OpenWebViewNavigation(final MShopMetricsRecorder metricsRecorder,
                                 final AlexaUserService userService,
                                 final ConfigService configService,
                                 final GoToPageDirectiveExecutor goToPageDirectiveExecutor) {
        super(metricsRecorder, userService, configService);
        mGoToPageDirectiveExecutor = Preconditions.checkNotNull(goToPageDirectiveExecutor);
    }

    @Override
    public void execute(final Context context, final Action action) {
        // A null context is logged and dropped without recording a metric, unlike the wrong-type
        // case below.
        if (context == null) {
            Logger.e(TAG, "Null context passed in");
            return;
        }

        // Any action type other than OpenWebView is logged and counted under an error metric, and
        // no page is opened.
        if (!(action instanceof OpenWebView)) {
            Logger.e(TAG, "Invalid voice navigation action: " + action.getClass().getName());
            recordEventMetric("OpenWebViewErrorInvalidNavigationAction", TAG);
            return;
        }

        final OpenWebView openWebView = (OpenWebView) action;
        final GoToPagePayload payload =
                buildGoToPagePayload(openWebView.getUrl(), openWebView.getPostData(), openWebView.getMethod(), openWebView.getToolTip());

        // A null app context becomes Optional.empty, so the executor gets an absent value instead
        // of null.
        mGoToPageDirectiveExecutor.execute(payload, Optional.ofNullable(openWebView.getAppContext()));
    }

    private GoToPagePayload buildGoToPagePayload(final String url, final String postData, final String httpMethod, final OpenToolTip toolTip) {
        final GoToPagePayload payload = new GoToPagePayload();
        payload.setUri(url);
        payload.setPostBody(postData);
        // The setters run only for present values, so a missing or unsupported method, or a
        // tooltip that the inherited buildToolTip does not produce, leaves that payload field as
        // GoToPagePayload initialises it.
        getHttpMethod(httpMethod).ifPresent(payload::setHttpMethod);
        buildToolTip(toolTip).ifPresent(payload::setToolTip);
        return payload;
    }

    private Optional<HttpMethod> getHttpMethod(final String httpMethod) {
        if (httpMethod == null) {
            return Optional.empty();
        }

        // valueOf needs an exact, case-sensitive match with an enum constant name. An unknown
        // string throws IllegalArgumentException, which is logged as a warning and then treated
        // like a missing method.
        try {
            return Optional.of(HttpMethod.valueOf(httpMethod));
        } catch (IllegalArgumentException exception) {
            Logger.w(TAG, "Unsupported HTTP Method: " + httpMethod);
            return Optional.empty();
        }
    }
}
