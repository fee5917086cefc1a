/*
 * Sends a list of products and their metadata as context under the AvaPhysicalShopping namespace
 * with the state name AlexaProductKnowledgeContextState. The constructor stores both arguments in
 * the payload as given, with no null checks. Jackson writes them as "products" and "metadata".
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge;

import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextPayload;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.List;

public class ProductKnowledgeContext extends ClientContext {

    private static final String PRODUCT_KNOWLEDGE_CONTEXT_NAMESPACE = "AvaPhysicalShopping";
    private static final String PRODUCT_KNOWLEDGE_CONTEXT_STATE_NAME = "AlexaProductKnowledgeContextState";

    public ProductKnowledgeContext(List<Product> products, Metadata metadata) {
        mHeader = new ClientContextHeader(
                PRODUCT_KNOWLEDGE_CONTEXT_NAMESPACE,
                PRODUCT_KNOWLEDGE_CONTEXT_STATE_NAME);

        mPayload = new ProductKnowledgeContextPayload(products, metadata);
    }

    public static class ProductKnowledgeContextPayload extends ClientContextPayload {

        @JsonProperty("products")
        private final List<Product> mProducts;

        @JsonProperty("metadata")
        private final Metadata mMetadata;

        /**
         * Package-private, so only code in this package builds the payload. The list reference is
         * kept as passed, so changes the caller makes to that list later appear when the context
         * is serialized.
         */
        ProductKnowledgeContextPayload(List<Product> products, Metadata metadata) {
            mProducts = products;
            mMetadata = metadata;
        }

        public List<Product> getProducts() {
            return mProducts;
        }

        public Metadata getMetadata() {
            return mMetadata;
        }

        @Override
        public String toString() {
            // Logging labels the metadata as marketplaceId; only this text output uses that label,
            // and the serialized key stays "metadata".
            return MoreObjects.toStringHelper(this)
                    .add("products", mProducts)
                    .add("marketplaceId", mMetadata)
                    .toString();
        }
    }
}
