/*
 * Forwards dynamic directives to DirectiveUIProviders and holds a settable context to report.
 * handleAction looks up the providers for the action's type and hands each DirectiveUIProvider the
 * action's directive cast to DynamicDirective. setContext stores a namespace, a name and a JSON
 * object, and getContext builds a DynamicContext from them once all three are non-null.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.DynamicContext;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DynamicDirective;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.DirectiveUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.google.common.base.Preconditions;

import org.json.JSONObject;

/**
 * An {@link DynamicDirectiveHandler} receives dynamic directives and
 * delegates the notification of the directive received back to any listening
 * {@link com.amazon.alexa.sdk.ui.provider.DirectiveUIProvider}.
 */
public class DynamicDirectiveHandler extends ActionHandler {
    /**
     * Shared instance bound to UIProviderRegistry.instance() and created when the class
     * initializes; the public constructor lets callers supply another registry.
     */
    public static final DynamicDirectiveHandler INSTANCE = new DynamicDirectiveHandler(UIProviderRegistry.instance());

    /**
     * All three context fields start null, so getContext returns null until setContext supplies
     * all of them.
     */
    private String mNamespace;
    private String mName;
    private JSONObject mContext;

    public DynamicDirectiveHandler(UIProviderRegistryService uiProviderRegistryService) {
        super(Preconditions.checkNotNull(uiProviderRegistryService));
    }

    @Override
    public void handleAction(Action action) {
        Preconditions.checkNotNull(action);
        for (UIProvider uiProvider : getUIProviders(action.getActionType())) {
            // Providers of other kinds registered for the same type are skipped, and the directive
            // must be a DynamicDirective for the cast to succeed.
            if (uiProvider instanceof DirectiveUIProvider) {
                ((DirectiveUIProvider) uiProvider).directiveReceived((DynamicDirective) action.getDirective());
            }
        }
    }

    @Override
    public ClientContext getContext() {
        // If any part is null, for example after setContext with a null JSON object, no context is
        // reported and null is returned, as in the base class.
        if (mNamespace != null && mName != null && mContext != null) {
            return new DynamicContext(mNamespace, mName, mContext);
        }

        return null;
    }

    public void setContext(final String namespace, final String name, final JSONObject context) {
        this.mNamespace = namespace;
        this.mName = name;
        this.mContext = context;
    }

}
