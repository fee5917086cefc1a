package com.amazon.alexa.mobile.android;

import android.util.Log;

import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.UplPublisher;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.Orchestrator;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.shopping.ShoppingDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.dynamic.DynamicEvent;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.a4a.A4AService;
import com.amazon.mShop.a4a.directive.DirectiveHandler;
import com.amazon.mShop.alexa.sdk.common.context.ClientContext;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Optional;

import org.json.JSONObject;

/**
 * Shopping Handler responds Shopping specific Directives.
 */
public class AlexaShoppingHandler extends ActionHandler
        implements AlexaShoppingProvider, DirectiveHandler {

    private static final String TAG = "AlexaShoppingHandler";

    /**
     * Same value as {@link AlexaShoppingContextHandler#ALEXA_SHOPPING_NAMESPACE}
     */
    private static final String SHOPPING_NAMESPACE = "AvaPhysicalShopping";

    private static final String SHOPPING_ACTION_NAME = "OfferShoppingCandidates";

    private static UIProviderRegistry mUIProviderRegistry;

    private final AlexaClientService mAlexaClientService;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;
    private final ContextProviderRegistryService mContextProviderRegistryService;
    private final AlexaSettingsService mAlexaSettingsService;
    private final ActionHandlerRegistryService mActionHandlerRegistryService;
    private final ShoppingUIProvider mShoppingUIProvider;
    private final ShoppingUICallback mShoppingUICallback;
    private final AlexaShoppingContextHandler mShoppingContextHandler;

    /**
     * Constructs a new Shopping Handler.
     *
     * @param uiProviderRegistryService  ui provider register service to manage the shopping handler
     * @param alexaClientService         Alexa Client service to send events to Cloud
     * @param alexaSettingsService       Alexa Settings Service to obtain client information
     * @param actionHandlerRegistry      Orchestrator's action handler registry to register the shopping handler
     * @param contextProviderRegistry    context provider registry that supplies the client contexts
     * @param metricsRecorderRegistry    metricsRecorderRegistry uses to record metrics when needed
     */
    public AlexaShoppingHandler(
            UIProviderRegistryService uiProviderRegistryService,
            AlexaClientService alexaClientService,
            AlexaSettingsService alexaSettingsService,
            ActionHandlerRegistryService actionHandlerRegistry,
            ContextProviderRegistryService contextProviderRegistry,
            AlexaShoppingContextHandler alexaShoppingContextHandler,
            MetricsRecorderRegistry metricsRecorderRegistry,
            ShoppingUIProvider shoppingUIProvider,
            UplPublisher uplPublisher,
            Orchestrator mOrchestrator) {
        // The callback is created with this handler before it is registered. Registration with the
        // orchestrator and with A4AService comes last, after all fields are set.
        super(uiProviderRegistryService);
        mAlexaClientService = Preconditions.checkNotNull(alexaClientService);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mContextProviderRegistryService = Preconditions.checkNotNull(contextProviderRegistry);
        mAlexaSettingsService = alexaSettingsService;
        mActionHandlerRegistryService = actionHandlerRegistry;
        mShoppingUIProvider = shoppingUIProvider;
        mShoppingContextHandler = alexaShoppingContextHandler;
        mShoppingUICallback = new AlexaShoppingUICallback(this, alexaShoppingContextHandler, mOrchestrator, metricsRecorderRegistry, uplPublisher);
        actionHandlerRegistry.registerActionHandler(ActionType.SHOPPING_DIRECTIVE, this);
        // If no A4AService is available, directives arrive only through handleAction.
        Optional.ofNullable(ShopKitProvider.getServiceOrNull(A4AService.class))
                .ifPresent(a4AService -> a4AService.registerDirectives(this));
    }

    @Override
    public synchronized void handleAction(Action action) {
        Preconditions.checkNotNull(action);

        try {
            Directive directive = action.getDirective();

            if (directive instanceof ShoppingDirective) {
                JSONObject shoppingObject = ((ShoppingDirective) directive).asJSONObject();
                mShoppingUIProvider.onDirective(shoppingObject);
            }
        } catch (Exception ex) {
            mMetricsRecorderRegistry.record(new EventMetric("handleAction"));
        }
    }

    /**
     * Handle Shopping Directive
     *
     * @param directiveNamespace namespace of Shopping directive
     * @param payload JSON payload of the directive, for example a list of "shoppingItems"
     */
    @Override
    public void handleDirective(String directiveNamespace, String payload) {
        try {
            // Wraps the raw payload in a header/payload envelope whose namespace and name match
            // getNamespace() and getName(). The UI provider then receives the same envelope that
            // this handler's registered namespace and name describe.
            JSONObject headerJSON = new JSONObject();
            headerJSON.put("namespace", SHOPPING_NAMESPACE);
            headerJSON.put("name", SHOPPING_ACTION_NAME);

            JSONObject shoppingObject = new JSONObject();
            shoppingObject.put("header", headerJSON);
            shoppingObject.put("payload", new JSONObject(payload));

            mShoppingUIProvider.onDirective(shoppingObject);
        } catch (Exception e) {
            Log.e(TAG, "Excepting when handling directive", e);
            mMetricsRecorderRegistry.record(new EventMetric("handleDirective"));
        }
    }

    /**
     * check the service's status
     *
     * @return the service is available or not
     */
    @Override
    public boolean isAvailable() {
        return mShoppingUIProvider.isAvailable();
    }

    /**
     * Dispatch event which runs on React Native side
     *
     * @param event name of the event
     * @param payload event payload
     */
    public void dispatchEvent(String event, JSONObject payload) {
        mShoppingUIProvider.dispatchEvent(event, payload);
    }

    @Override
    public ShoppingUICallback getShoppingUICallback() {
        return mShoppingUICallback;
    }

    /**
     * Sends a shopping event to Alexa with the registered client contexts attached.
     *
     * @param events         events in Json format
     * @param callback       send event complete callback
     */
    public void sendShoppingEvent(JSONObject events, CompletionCallback callback) {
        // Both "header" and "payload" are required. If either is missing, or if building or
        // sending the event throws, only a metric is recorded, and the callback is never invoked
        // on that path.
        try {
            JSONObject header = events.getJSONObject("header");
            JSONObject payload = events.getJSONObject("payload");

            DynamicEvent shoppingEvent = new DynamicEvent(header, payload);
            // Contexts are gathered at send time, so each event carries whatever providers are
            // registered at that moment.
            List<ClientContext> clientContexts = mContextProviderRegistryService.getClientContexts();

            mAlexaClientService.sendEvent(shoppingEvent, clientContexts, callback);
        } catch (Exception ex) {
            mMetricsRecorderRegistry.record(new EventMetric("sendShoppingEventException"));
        }
    }

    /**
     * Pass directives to React Native.
     *
     * @param directive The directive object from client metadata.
     */
    public void onDirective(JSONObject directive) {
        mShoppingUIProvider.onDirective(directive);
    }

    /**
     * Inform React Native when Visual View is Gone.
     */
    public synchronized void onUIGone() {
        if (mShoppingUIProvider != null) {
            mShoppingUIProvider.onUiGone();
        }
    }

    /**
     * Get the event name
     *
     * @param clientContext
     * @return event name
     */
    public String getEventName(JSONObject clientContext) {
        String eventName = null;

        try {
            JSONObject header = clientContext.getJSONObject("header");
            eventName = header.getString("name");
        } catch (Exception e) {
            mMetricsRecorderRegistry.record(new EventMetric("getEventName"));
        }
        return eventName;
    }

    /**
     * Report Latency metric for boot up time.
     *
     * @param latencyCategory
     */
    public static void reportLatency(String latencyCategory) {
        // The registry is fetched lazily and cached in a static field. When it has no
        // UplPublisher, the latency report is dropped.
        final UplPublisher uplPublisher = obtainUIProviderRegistry().getUplPublisher();
        if (uplPublisher != null) {
            uplPublisher.reportLatency(latencyCategory);
        }
    }

    /**
     * Resolves UIProviderRegistry.instance() on first use and reuses that result on later calls.
     */
    private static UIProviderRegistry obtainUIProviderRegistry() {
        if (mUIProviderRegistry == null) {
            mUIProviderRegistry = UIProviderRegistry.instance();
        }
        return mUIProviderRegistry;
    }

    /**
     * @return the name of the directive handled.
     */
    @Override
    public String getName() {
        return SHOPPING_ACTION_NAME;
    }

    /**
     * @return namespace of ShoppingDirective.
     */
    @Override
    public String getNamespace() {
        return SHOPPING_NAMESPACE;
    }

    /**
     * @return boolean indicating if only the client attribute should be added to the context.
     */
    @Override
    public boolean isAddingClientAttributeContextOnly() {
        // Always false, so an AlexaShoppingContext built from this provider always includes the
        // candidate count, accessibility and verbosity attributes.
        return false;
    }
}
