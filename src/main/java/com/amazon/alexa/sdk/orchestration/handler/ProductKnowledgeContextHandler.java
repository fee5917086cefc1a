/*
 * Keeps a list of products and their metadata supplied from outside, and offers them as a
 * ProductKnowledgeContext through getContext. getContext returns null until both values have been
 * set to non-null references. A shared instance bound to the default UI provider registry is
 * exposed as INSTANCE.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge.Metadata;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge.Product;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge.ProductKnowledgeContext;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.google.common.base.Preconditions;

import java.util.List;

public class ProductKnowledgeContextHandler extends ActionHandler {

    /** The singleton instance of ProductKnowledgeContextHandler. */
    public static final ProductKnowledgeContextHandler INSTANCE = new ProductKnowledgeContextHandler(UIProviderRegistry.instance());

    private List<Product> mProducts;
    private Metadata mMetadata;

    public ProductKnowledgeContextHandler(
            UIProviderRegistryService uiProviderRegistryService) {
        super(Preconditions.checkNotNull(uiProviderRegistryService));
    }

    @Override
    public ClientContext getContext() {
        // A new context is built on every call from the currently stored references. Null tells
        // the caller there is no context to report.
        if ((mProducts != null) && (mMetadata != null))
            return new ProductKnowledgeContext(mProducts, mMetadata);
        else
            return null;
    }

    /**
     * The references are stored as given. Passing null for either one makes getContext return null
     * again.
     */
    public void setContext(List<Product> products, Metadata metadata){
        mProducts = products;
        mMetadata = metadata;
    }

    @Override
    public void handleAction(Action action) {

    }
}
