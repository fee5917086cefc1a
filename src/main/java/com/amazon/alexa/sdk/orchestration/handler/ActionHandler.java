package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.List;

/**
 * This is the base class for Action handlers, which in turn call the UIProviders
 * that have been registered with the system to handle notifications of the action.
 *
 */

public abstract class ActionHandler {

    /**
     * No-op fallback so getCallback never returns null and handlers can report completion without
     * checking.
     */
    private static final CompletionCallback DEFAULT_CALLBACK = new CompletionCallback() {
        @Override
        public void onCompletion(List<Directive> results) { }

        @Override
        public void onError(Throwable error) { }
    };

    public abstract void handleAction(Action action);
    private CompletionCallback mCompletionCallback = DEFAULT_CALLBACK;
    private final UIProviderRegistryService mUIProviderRegistryService;

    public ActionHandler(UIProviderRegistryService uiProviderRegistryService) {
        Preconditions.checkNotNull(uiProviderRegistryService);
        this.mUIProviderRegistryService = uiProviderRegistryService;
    }

    public synchronized void setCallback(CompletionCallback callback) {
        // Passing null restores the no-op callback instead of storing null.
        mCompletionCallback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    public synchronized CompletionCallback getCallback() {
        return mCompletionCallback;
    }

    /**
     * Returns the providers registered for this action type. Subclasses filter the list down to
     * the provider interface they call.
     */
    List<UIProvider> getUIProviders(ActionType actionType) {
        return mUIProviderRegistryService.getUIProvider(actionType);
    }

    /**
     * This getter provides the definitive {@link ClientContext} for this component.
     *
     * @return The context object
     */
    public ClientContext getContext() {
        // Handlers that report no context keep this default of null.
        return null;
    }

    /**
     * This getter provides the transient {@link ClientContext}s for this component.
     *
     * @return The context objects
     */
    public Collection<ClientContext> getTransientContexts() {
        // Null by default; no handler shown here overrides it.
        return null;
    }

}
