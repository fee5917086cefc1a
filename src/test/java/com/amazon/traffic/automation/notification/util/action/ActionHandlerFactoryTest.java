/*
 * Checks ActionHandlerFactory.getActionHandler against action strings in the JSON form the
 * add-to-cart button stores, and checks ActionUtils.verifyActionState alongside it. buttonAction
 * builds a "CartAdd" PushAction, converts it with PushActionUtils and serializes the result with
 * Jackson, so the tests use the button's own conversion path. Hand-written JSON covers list-add,
 * share and unparsable input. The factory is expected to report every bad action as
 * IllegalArgumentException, while verifyActionState reports text that is not JSON as IOException.
 */
package com.amazon.traffic.automation.notification.util.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.amazon.traffic.automation.notification.pushaction.PushAction;
import com.amazon.traffic.automation.notification.pushaction.PushActionUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * The add-to-cart button's action, as AddToCartButtonFactory puts it into the pending intent, is read back into
 * its handler; malformed actions are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionHandlerFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null asin leaves out the asinId key entirely, so the refused case tests a missing key
     * rather than an empty value; qty is always 2 and url may be null.
     */
    private static String buttonAction(String url, String asin) {
        JsonObject attributes = new JsonObject();
        if (asin != null) {
            attributes.addProperty("asinId", asin);
        }
        attributes.addProperty("qty", 2);
        PushAction pushAction = new PushAction("1", "CartAdd", "Add to cart", url, attributes);
        // valueToTree then toString yields the JSON text of the converted action, the same string
        // form the factory parses.
        return new ObjectMapper().valueToTree(PushActionUtils.pushActionToPushNotificationAction(pushAction)).toString();
    }

    /**
     * Passes only when IllegalArgumentException is thrown; a returned handler fails with the
     * action in the message, and any other exception propagates and fails the test.
     */
    private static void assertRefused(Context context, String action) {
        try {
            ActionHandlerFactory.getActionHandler(context, action);
            fail("accepted " + action);
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void addToCartButtonActionGivesCartHandlerRedirectingToItsUrl() throws IOException {
        String action = buttonAction("SL::https://www.amazon.com/cart", "B000111");
        // The button's own action must pass verification before the factory is asked for a
        // handler.
        ActionUtils.verifyActionState(action);

        AbstractActionHandler handler = ActionHandlerFactory.getActionHandler(context, action);

        assertTrue(handler instanceof CartAddActionHandler);
        // The URL comes back unchanged, its "SL::" prefix included.
        assertEquals("SL::https://www.amazon.com/cart", handler.getRedirectUrl());
    }

    @Test
    public void actionWithoutUrlShowsToastInsteadOfRedirecting() {
        // A null URL still yields a handler; only its redirect URL is null.
        AbstractActionHandler handler = ActionHandlerFactory.getActionHandler(context, buttonAction(null, "B000111"));

        assertNull(handler.getRedirectUrl());
    }

    @Test
    public void malformedActionsAreRefused() throws IOException {
        // A CartAdd action without asinId is refused even though its type and qty are present.
        assertRefused(context, buttonAction(null, null));
        // Also refused by the factory: CartAdd with no attributes, ListAdd whose listItem lacks
        // asinId, Share with empty attributes, and text that is not JSON, so even the parse
        // failure surfaces as IllegalArgumentException.
        assertRefused(context, "{\"type\":\"CartAdd\"}");
        assertRefused(context, "{\"type\":\"ListAdd\",\"attributes\":{\"listType\":\"WishList\",\"listItem\":{}}}");
        assertRefused(context, "{\"type\":\"Share\",\"attributes\":{}}");
        assertRefused(context, "not json");
        try {
            // verifyActionState refuses a Share action without attributes with
            // IllegalArgumentException, but text that is not JSON with IOException.
            ActionUtils.verifyActionState("{\"type\":\"Share\"}");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            ActionUtils.verifyActionState("not json");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void listAddActionGivesListHandler() {
        // listType, toastText and a listItem holding asinId are enough for the factory to accept a
        // ListAdd action.
        AbstractActionHandler handler = ActionHandlerFactory.getActionHandler(context,
                "{\"type\":\"ListAdd\",\"attributes\":{\"listType\":\"WishList\",\"toastText\":\"Added\","
                        + "\"listItem\":{\"asinId\":\"B000111\"}}}");

        assertTrue(handler instanceof ListAddActionHandler);
    }
}
