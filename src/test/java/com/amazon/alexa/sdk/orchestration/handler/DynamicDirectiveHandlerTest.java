/*
 * Registers two directive UI providers with the registry returned by instance(): one under the
 * dynamic-directive action type and one under the speak action type. It then parses a Dynamic
 * directive message, looks up the directive's action type from its class, and passes the built
 * action to a new handler. The payload is expected to reach the dynamic provider alone. The
 * finally block removes both providers even when an assertion fails.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.ActionFactory;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveFactory;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveTypes;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DynamicDirective;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.ui.provider.DirectiveUIProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A "Dynamic" directive from the voice service reaches the app's directive UI providers with its
 * payload, and only those registered for dynamic directives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicDirectiveHandlerTest {

    @Test
    public void dynamicDirectiveReachesTheRegisteredDirectiveProviders() throws Exception {
        final List<DynamicDirective> received = new ArrayList<>();
        final List<DynamicDirective> otherType = new ArrayList<>();
        // Each provider is a method reference that appends what it receives to its own list, so
        // each list's size counts the deliveries to that provider.
        DirectiveUIProvider provider = received::add;
        DirectiveUIProvider speakProvider = otherType::add;
        UIProviderRegistry registry = UIProviderRegistry.instance();
        registry.registerUIProvider(ActionType.DYNAMIC_DIRECTIVE, provider);
        registry.registerUIProvider(ActionType.SPEAK_DIRECTIVE, speakProvider);
        try {
            Directive directive = DirectiveFactory.getDirective(new JSONObject(
                    "{\"directive\":{\"header\":{\"namespace\":\"Shopping\",\"name\":\"Dynamic\",\"messageId\":\"m1\","
                            + "\"dialogRequestId\":\"d1\"},\"payload\":{\"asin\":\"B00TEST123\"}}}"));
            // The action type comes from the map keyed by the parsed directive's class. The test
            // therefore also needs the factory to produce the class that this map sends to the
            // dynamic-directive type.
            ActionType actionType = DirectiveTypes.ACTION_TYPE_FOR_DIRECTIVE_CLASS_MAP.get(directive.getClass());

            // A new handler is built around the same registry the providers were added to, so it
            // finds them there.
            new DynamicDirectiveHandler(registry).handleAction(ActionFactory.create(actionType, directive));

            assertEquals(1, received.size());
            assertEquals("B00TEST123", received.get(0).getPayload().get("asin"));
            assertTrue(otherType.isEmpty());
        } finally {
            // The registry comes from instance() rather than from this test, so both lambda
            // providers are removed here to keep them out of later use of that registry.
            registry.unregisterUIProvider(ActionType.DYNAMIC_DIRECTIVE, provider);
            registry.unregisterUIProvider(ActionType.SPEAK_DIRECTIVE, speakProvider);
        }
    }
}
