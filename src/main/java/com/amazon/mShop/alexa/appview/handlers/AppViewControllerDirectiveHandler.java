package com.amazon.mShop.alexa.appview.handlers;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.a4a.directive.DirectiveHandler;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaResponseReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.utils.ExceptionUtilsKt;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Parent class of all directive handler for the App View Controller interface.
 */
public abstract class AppViewControllerDirectiveHandler extends ActionHandler implements DirectiveHandler {

    /**
     * Subclasses compare incoming directive headers against this namespace and ignore directives
     * whose namespace differs.
     */
    protected static final String NAMESPACE = "Alexa.AppViewController";
    /**
     * This is the action of the local broadcast sent after a directive has been handled. Receivers
     * must register for this exact string.
     */
    public static final String APP_VIEW_CONTROLLER_INTENT = "com.amazon.mshop.alexa.appviewcontroller";
    /**
     * This field is not set here. Each subclass must assign it in its constructor, because every
     * report method dereferences it directly.
     */
    protected AlexaResponseReportingUIProvider mAlexaResponseReportingUIProvider;

    public AppViewControllerDirectiveHandler(@NonNull final UIProviderRegistryService uiProviderRegistryService) {
        super(uiProviderRegistryService);
    }

    /**
     * Send broadcast to notify client application the directive has been handled.
     */
    protected void sendCompletionBroadcast() {
        // When ContextService is unavailable, no broadcast is sent and nothing reports the
        // omission. LocalBroadcastManager delivers only within this app process.
        final ContextService contextService = ShopKitProvider.getServiceOrNull(ContextService.class);
        if (contextService != null) {
            LocalBroadcastManager.getInstance(contextService.getAppContext())
                    .sendBroadcast(new Intent(APP_VIEW_CONTROLLER_INTENT));
        }
    }

    /**
     * Report failure response action to Nexus.
     *
     * @param alexaInteractionDirective Alexa interaction directive being executed
     * @param failureReason             Reason for failure
     */
    protected void reportFailureReasonToNexus(@NonNull final AlexaInteractionDirective alexaInteractionDirective,
                                              @NonNull final String failureReason) {
        reportFailureReasonToNexus(alexaInteractionDirective, failureReason, null);
    }

    /**
     * Report failure response action to Nexus.
     *
     * @param alexaInteractionDirective Alexa interaction directive being executed
     * @param failureReason             Reason for failure
     * @param exception                 The exception
     */
    protected void reportFailureReasonToNexus(@NonNull final AlexaInteractionDirective alexaInteractionDirective,
                                              @NonNull final String failureReason,
                                              @Nullable final Throwable exception) {
        // Name and action both carry the directive name; a failure report differs from a success
        // report only by failureReason and metadata.
        mAlexaResponseReportingUIProvider.reportResponseAction(
                new AlexaResponseEvent.Builder()
                        .responseName(alexaInteractionDirective.getDirectiveName())
                        .responseAction(alexaInteractionDirective.getDirectiveName())
                        .failureReason(failureReason)
                        .metadata(exception != null ? ExceptionUtilsKt.getStackTrace(exception, 5) : "")
                        .build());
    }

    /**
     * Report response action to Nexus.
     *
     * @param alexaInteractionDirective Alexa interaction directive being executed
     */
    protected void reportResponseActionToNexus(@NonNull final AlexaInteractionDirective alexaInteractionDirective) {
        mAlexaResponseReportingUIProvider.reportResponseAction(
                new AlexaResponseEvent.Builder()
                        .responseName(alexaInteractionDirective.getDirectiveName())
                        .responseAction(alexaInteractionDirective.getDirectiveName())
                        .build());
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
