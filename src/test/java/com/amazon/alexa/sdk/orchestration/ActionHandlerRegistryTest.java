/*
 * Registers two product knowledge handlers and a speaker under different action types, then reads
 * the registry's client contexts as the first handler's products are set and cleared. Only the
 * handler under CONTEXT_NEEDED contributes, and only while both its products and metadata are set.
 * Its context serialises to JSON that names AvaPhysicalShopping and the product id.
 */
package com.amazon.alexa.sdk.orchestration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.alexa.sdk.orchestration.handler.ProductKnowledgeContextHandler;
import com.amazon.alexa.sdk.orchestration.handler.Speaker;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge.Metadata;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge.Product;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The contexts sent with each request come only from handlers registered for CONTEXT_NEEDED, and
 * the product knowledge handler gives one only while both its products and metadata are set.
 */
public class ActionHandlerRegistryTest {

    @Test
    public void productContextIsSentOnlyWhileSetAndOnlyFromContextHandlers() throws Exception {
        ActionHandlerRegistry registry = new ActionHandlerRegistry();
        ProductKnowledgeContextHandler products = new ProductKnowledgeContextHandler(UIProviderRegistry.instance());
        ProductKnowledgeContextHandler notForContexts = new ProductKnowledgeContextHandler(UIProviderRegistry.instance());
        // This handler has products and metadata set but is registered only for
        // SET_VOLUME_DIRECTIVE, so its context must never appear in the list.
        notForContexts.setContext(Collections.singletonList(new Product("B000OTHER")), new Metadata("ATVPDKIKX0DER"));
        registry.registerActionHandler(ActionType.CONTEXT_NEEDED, products);
        registry.registerActionHandler(ActionType.CONTEXT_NEEDED, new Speaker(UIProviderRegistry.instance()));
        registry.registerActionHandler(ActionType.SET_VOLUME_DIRECTIVE, notForContexts);

        // Empty while products has no context yet, which also shows that the speaker under
        // CONTEXT_NEEDED adds none.
        assertTrue(registry.getClientContexts().isEmpty());

        products.setContext(Collections.singletonList(new Product("B00TEST123")), new Metadata("ATVPDKIKX0DER"));
        List<ClientContext> contexts = registry.getClientContexts();
        assertEquals(1, contexts.size());
        // Decoded as UTF-8 so the JSON can be searched; the text is passed as the assertion
        // message so it shows on failure.
        String json = new String(contexts.get(0).toBytes(), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("AvaPhysicalShopping") && json.contains("B00TEST123"));

        // Null products with metadata still set removes the context again.
        products.setContext(null, new Metadata("ATVPDKIKX0DER"));
        assertTrue(registry.getClientContexts().isEmpty());
    }
}
