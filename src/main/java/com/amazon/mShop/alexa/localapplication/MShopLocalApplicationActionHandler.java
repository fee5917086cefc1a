/*
 * Turns LocalApplication directives from Alexa into in-app navigation. Requests arrive either as
 * an SDK Action through handleAction, which first filters by action type and header namespace, or
 * as a raw JSON payload through handleDirective; both read the "action" field and funnel into
 * handleLocalApplicationAction. That method deserializes the payload and either hands it to
 * OpenVisualResponseActionHandler for deferred handling, or records interaction metrics,
 * navigates, reports the response and broadcasts a local navigation intent. Each failure path
 * reports a reason through the response reporting provider and records an error event metric.
 */
package com.amazon.mShop.alexa.localapplication;

import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective.LOCAL_APPLICATION_DIRECTIVE;
import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective.LOCAL_APPLICATION_DIRECTIVE_END;
import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType.GUI;
import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType.GUI_END;
import static com.amazon.mShop.alexa.sdk.common.utils.ExceptionUtilsKt.getStackTrace;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.localapplication.LocalApplicationDirective;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.a4a.directive.DirectiveHandler;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.navigation.UnknownNavigationActionException;
import com.amazon.mShop.alexa.navigation.handlers.OpenVisualResponseActionHandler;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaResponseReportingUIProvider;
import com.amazon.platform.service.ShopKitProvider;

import dagger.Lazy;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler of the {@link LocalApplicationDirective}.
 */
@Singleton
public class MShopLocalApplicationActionHandler extends ActionHandler implements DirectiveHandler {
    /**
     * Returned by getName and getNamespace to identify this class as a DirectiveHandler.
     */
    static final String MSHOP_LOCAL_APPLICATION_NAME = "LocalApplication";
    static final String MSHOP_LOCAL_APPLICATION_NAMESPACE = "MShop";
    /**
     * Evaluates to "Custom.MShop"; shouldIgnoreDirective accepts this and the plain "MShop"
     * namespace.
     */
    static final String MSHOP_LOCAL_APPLICATION_CUSTOM_NAMESPACE = "Custom." + MSHOP_LOCAL_APPLICATION_NAMESPACE;
    /**
     * Action of the local broadcast sent after each non-deferred navigation that completes without
     * an exception.
     */
    public static final String LOCAL_NAVIGATION_INTENT = "com.amazon.navigation.localapplication";
    private static final String TAG = MShopLocalApplicationActionHandler.class.getName();

    private final Context mContext;
    private final NavigationManager mNavigationManager;
    private final MShopMetricsRecorder mMetricsRecorder;
    private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;
    /**
     * Dagger Lazy: the OpenVisualResponseActionHandler is obtained on the first get() call, not
     * when this singleton is constructed.
     */
    private final Lazy<OpenVisualResponseActionHandler> mOpenVisualResponseActionHandler;
    private final AlexaResponseReportingUIProvider mAlexaResponseReportingUIProvider;

    /**
     * A constructor.
     *
     * @param context              The context passed to the navigation manager.
     * @param navigationManager    The Navigation manager which is used to process navigations for
     *                             LocalApplication Actions.
     * @param uiProviderRegistryService The UI Provider registry
     * @param metricsRecorder The recorder for error metrics
     */
    @Inject
    public MShopLocalApplicationActionHandler(Context context,
                                              NavigationManager navigationManager,
                                              UIProviderRegistryService uiProviderRegistryService,
                                              @NonNull MShopMetricsRecorder metricsRecorder,
                                              MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                                              @NonNull Lazy<OpenVisualResponseActionHandler> openVisualResponseActionHandler,
                                              AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        // Every dependency except the registry passed to super is null-checked, so a null argument
        // fails construction with NullPointerException.
        super(uiProviderRegistryService);
        this.mContext = checkNotNull(context);
        this.mNavigationManager = checkNotNull(navigationManager);
        this.mMetricsRecorder = checkNotNull(metricsRecorder);
        this.mMShopInteractionMetricsRecorder = checkNotNull(mShopInteractionMetricsRecorder);
        this.mOpenVisualResponseActionHandler = checkNotNull(openVisualResponseActionHandler);
        this.mAlexaResponseReportingUIProvider = checkNotNull(alexaResponseReportingUIProvider);
    }

    /**
     * Handles a LocalApplication directive.
     *
     * @param action A LocalApplication action.
     */
    @Override
    public void handleAction(Action action) {
        checkNotNull(action);
        // Recording starts before any filtering, so even an ignored action produces a failure
        // report under the LocalApplication directive name.
        mAlexaResponseReportingUIProvider.startRecording(AlexaInteractionDirective.LOCAL_APPLICATION_DIRECTIVE.getDirectiveName());
        // The action type is checked before the directive is cast to LocalApplicationDirective
        // below.
        if (shouldIgnoreAction(action)) {
            reportFailureReasonToNexus("Local Application Action ignored", null);
            return;
        };

        LocalApplicationDirective localApplicationDirective = (LocalApplicationDirective)action.getDirective();

        // A null directive, a null namespace or any namespace other than "MShop" or "Custom.MShop"
        // ends handling with a failure report and no navigation.
        if (shouldIgnoreDirective(localApplicationDirective)) {
            reportFailureReasonToNexus("Local Application Directive ignored", null);
            return;
        }
        String payload;
        JSONObject directiveJSONObj;
        try {
            // The "action" string selects the navigation, and the whole JSON object is
            // re-serialized as the payload to deserialize; getString throws JSONException when the
            // key is absent, which lands in the first catch.
            directiveJSONObj = localApplicationDirective.getAction();
            String actionType = directiveJSONObj.getString("action");

            payload = directiveJSONObj.toString();
            handleLocalApplicationAction(actionType, payload);
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "Error parsing navigation action JSON", e);
            reportFailureReasonToNexus("Error parsing navigation action JSON", e);
            mMetricsRecorder.record(new EventMetric("LocalApplicationAction_Error_ParsingActionJson"));
        } catch (UnknownNavigationActionException e) {
            Logger.e(TAG, "Error handling unknown navigation action", e);
            reportFailureReasonToNexus("Error handling unknown navigation action", e);
            mMetricsRecorder.record(new EventMetric("LocalApplicationAction_Error_UnknownNavigationAction"));
        }
    }

    @Override
    public String getName() {
        return MSHOP_LOCAL_APPLICATION_NAME;
    }

    @Override
    public String getNamespace() {
        return MSHOP_LOCAL_APPLICATION_NAMESPACE;
    }

    /**
     * Handles a {@link LocalApplicationDirective} payload and triggers the mShop
     * app's {@link NavigationManager}
     *
     * @param payload the payload containing intent details
     * @param attr    the attributes for a given intent, not used
     */
    @Override
    public void handleDirective(String payload, String attr) {
        // Unlike handleAction, this path does no action-type or namespace filtering; the payload
        // is parsed only to read "action" and is then passed on unchanged.
        try {
            String actionType;
            // Recording starts inside the try, so a failure here is also handled by the catches
            // below.
            mAlexaResponseReportingUIProvider.startRecording(AlexaInteractionDirective.LOCAL_APPLICATION_DIRECTIVE.getDirectiveName());
            final JSONObject directiveJSONObj = new JSONObject(payload);
            actionType = directiveJSONObj.getString("action");
            handleLocalApplicationAction(actionType, payload);
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "Error parsing navigation directive JSON " + e + " with the payload: " + payload);
            reportFailureReasonToNexus("Error parsing navigation directive JSON", e);
            mMetricsRecorder.record(new EventMetric("LocalApplicationDirective_Error_ParsingActionJson"));
        } catch (UnknownNavigationActionException e) {
            Logger.e(TAG, "Error handling unknown navigation directive " + e + " with the payload: " + payload);
            reportFailureReasonToNexus("Error handling unknown navigation directive", e);
            mMetricsRecorder.record(new EventMetric("LocalApplicationDirective_Error_UnknownNavigationAction"));
        } catch (Exception e) {
            Logger.e(TAG, "Error handling directive: " + e + " with the payload: " + payload);
            reportFailureReasonToNexus("Error handling directive", e);
            mMetricsRecorder.record(new EventMetric("LocalApplicationDirective_Error"));
        } ;
    }

    /**
     * Deserializes the payload into a voice Action; IOException from deserialization and
     * UnknownNavigationActionException from navigation are left for the callers to map to their
     * own metrics.
     */
    protected void handleLocalApplicationAction(final String actionType, final String payload) throws IOException, UnknownNavigationActionException {
        final com.amazon.shopapp.voice.actions.Action action = com.amazon.shopapp.voice.actions.Action.deserialize(payload);
        // When deferral is requested, the action is stored with the open-visual-response handler
        // and none of the metrics, navigation, reporting or broadcast below run.
        if (mOpenVisualResponseActionHandler.get().shouldDeferHandling(action)) {
            mOpenVisualResponseActionHandler.get().setDeferredAction(action);
            return;
        }

        // Start and end responses bracket the navigation call; if navigation throws, only the
        // start is recorded and no success report or broadcast follows.
        mMShopInteractionMetricsRecorder.recordResponse(LOCAL_APPLICATION_DIRECTIVE, GUI, false);
        mNavigationManager.handleVoiceNavigationAction(mContext, actionType, action);
        mMShopInteractionMetricsRecorder.recordResponse(LOCAL_APPLICATION_DIRECTIVE_END, GUI_END, true);
        mAlexaResponseReportingUIProvider.reportResponseAction(new AlexaResponseEvent.Builder()
                .responseName(LOCAL_APPLICATION_DIRECTIVE.getDirectiveName())
                .responseAction(actionType)
                .build());
        // Sent last, so receivers are notified only after navigation has returned and the response
        // has been reported.
        sendBroadcast();
    }

    protected boolean shouldIgnoreAction(final Action action) {
        // Every action type except LOCAL_APPLICATION_DIRECTIVE is ignored.
        if (action.getActionType() != ActionType.LOCAL_APPLICATION_DIRECTIVE) {
           return true;
        }
        return false;
    }

    protected boolean shouldIgnoreDirective(final LocalApplicationDirective localApplicationDirective) {
        if (localApplicationDirective == null) {
            return true;
        }
        String namespace = localApplicationDirective.getDirectiveDialogHeader().getNamespace();

        if (namespace == null) {
            return true;
        }

        // Exact, case-sensitive match: "MShop" and "Custom.MShop" pass, while "mshop" or
        // "Custom.MShop.Other" are ignored.
        if (namespace.equals(MSHOP_LOCAL_APPLICATION_CUSTOM_NAMESPACE) || namespace.equals(MSHOP_LOCAL_APPLICATION_NAMESPACE)) {
            return false;
        }

        return true;
    }

    private void sendBroadcast() {
        ContextService contextService = ShopKitProvider.getService(ContextService.class);
        // If no ContextService is registered, no broadcast is sent and no error is reported.
        if (contextService != null) {
            Context appContext = contextService.getAppContext();
            Intent intent = new Intent(LOCAL_NAVIGATION_INTENT);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }

    /**
     * Failure records use the directive name as both response name and action; metadata is
     * getStackTrace(throwable, 5) for an exception, or an empty string when there is none, as for
     * ignored actions and directives.
     */
    private void reportFailureReasonToNexus(String failureReason, @Nullable Throwable throwable) {
        mAlexaResponseReportingUIProvider.reportResponseAction(new AlexaResponseEvent.Builder()
                .responseName(LOCAL_APPLICATION_DIRECTIVE.getDirectiveName())
                .responseAction(LOCAL_APPLICATION_DIRECTIVE.getDirectiveName())
                .failureReason(failureReason)
                .metadata(throwable != null? getStackTrace(throwable, 5): "")
                .build());
    }
}
