/*
 * Sends a DYNAMIC_EVENT action's JSON to the client service as one event, built from the JSON's
 * "header" and "payload" objects. When the send succeeds, the result goes to two places: first to
 * the action's own completion callback, then to the callback this handler inherits from
 * ActionHandler. If either JSON object is missing or malformed, nothing is sent. Instead the error
 * is logged, counted as a metric, and reported only to the action's callback.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.action.DynamicEventAction;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.events.dynamic.DynamicEvent;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicEventHandler extends ActionHandler {
    private final AlexaClientService mAlexaClientService;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    /**
     * These keys are read from the action's event JSON. Each must map to a JSON object, or
     * getJSONObject throws JSONException and the send is skipped.
     */
    private static final String JSON_FIELD_HEADER = "header";
    private static final String JSON_FIELD_PAYLOAD = "payload";

    public DynamicEventHandler(
            final UIProviderRegistryService uiProviderRegistryService,
            final AlexaClientService alexaClientService,
            final MetricsRecorderRegistry metricsRecorderRegistry) {
        super(uiProviderRegistryService);
        // Both collaborators are null-checked here, so a missing dependency fails at construction
        // rather than at the first send.
        mAlexaClientService = Preconditions.checkNotNull(alexaClientService);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void handleAction(final Action action) {
        Preconditions.checkNotNull(action);
        // DYNAMIC_EVENT is the only accepted type. Any other type throws IllegalStateException
        // rather than being silently ignored.
        switch(action.getActionType()) {
            case DYNAMIC_EVENT:
                // The type tag and the runtime class must agree, because the cast below depends on
                // it.
                if (false == action instanceof DynamicEventAction) {
                    throw new IllegalStateException("Non-DynamicEventAction identifies itself as a DYNAMIC_EVENT: " + action);
                }

                final DynamicEventAction dynamicEventAction = (DynamicEventAction) action;
                final JSONObject event = dynamicEventAction.getEvent();
                final CompletionCallback completionCallback = dynamicEventAction.getCompletionCallback();

                // Both getJSONObject calls run while the DynamicEvent is being built, before
                // sendEvent. For example, {"header":{...}} with no "payload" key goes straight to
                // the catch block and no event is sent.
                try {
                    mAlexaClientService.sendEvent(
                            new DynamicEvent(
                                    event.getJSONObject(JSON_FIELD_HEADER),
                                    event.getJSONObject(JSON_FIELD_PAYLOAD)),
                            new HandleActionCallback(this, completionCallback));
                } catch (JSONException e) {
                    Logger.e("ContentValues", "Unable to send event due to invalid JSON", e);
                    mMetricsRecorderRegistry.record(new EventMetric("DynamicEvent_InvalidJson"));
                    // On this path only the action's callback is told. The handler callback from
                    // getCallback() is not invoked here, unlike on the send path.
                    completionCallback.onError(e);
                }
                break;
            default:
                throw new IllegalStateException("The following action is not supported: " + action);
        }
    }

    /**
     * Fans one result out to two listeners. The handler callback is looked up through
     * getCallback() when the result arrives, not when the event was sent.
     */
    private static class HandleActionCallback implements CompletionCallback {
        private final ActionHandler mActionHandler;
        private final CompletionCallback mCompletionCallback;

        private HandleActionCallback(
                final ActionHandler actionHandler,
                final CompletionCallback completionCallback) {
            mActionHandler = Preconditions.checkNotNull(actionHandler);
            mCompletionCallback = Preconditions.checkNotNull(completionCallback);
        }

        @Override
        public void onCompletion(final List<Directive> directives) {
            // The action's callback runs first, so it is notified before the handler-level
            // callback.
            mCompletionCallback.onCompletion(directives);
            mActionHandler.getCallback().onCompletion(directives);
        }

        @Override
        public void onError(final Throwable throwable) {
            mCompletionCallback.onError(throwable);
            mActionHandler.getCallback().onError(throwable);
        }
    }
}
