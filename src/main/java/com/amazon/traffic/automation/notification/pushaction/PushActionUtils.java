/*
 * Converts a generic push action into a PushNotificationAction of type "CartAdd". Toast texts and
 * one cart item are read from the action's Gson attributes, then packed into a CartAddAttributes
 * object that the shared Jackson mapper turns into a tree. A missing attribute, or one that is not
 * a JSON primitive, becomes null or a fixed default text.
 */
package com.amazon.traffic.automation.notification.pushaction;

import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.traffic.automation.notification.model.actions.CartAdd.CartAddAttributes;
import com.amazon.traffic.automation.notification.model.actions.CartAdd.CartItems;
import com.amazon.traffic.automation.notification.model.actions.PushNotificationAction;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class PushActionUtils {

    /**
     * One mapper shared by all calls; it is configured again on each conversion.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Parse the push action into PushNotificationAction model object
     *
     * @param pushAction push action holding the cart add attributes
     * @return PushNotificationAction represents the converted Push Action
     */
    public static PushNotificationAction pushActionToPushNotificationAction(IPushAction pushAction) {
        PushNotificationAction pushNotificationAction = new PushNotificationAction();

        // Changes the shared mapper itself, so the setting also holds for any later use of
        // OBJECT_MAPPER.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        JsonObject pushAttr = pushAction.getAttributes();

        // The type is fixed, whatever the attributes contain.
        pushNotificationAction.setType("CartAdd");
        pushNotificationAction.setToastFailureNetwork(
                getStringValueFromPushAttributeWithDefaults(pushAttr, "toastFailureNetwork",
                        "Network failure occurred! Please try again later."));
        pushNotificationAction.setToastFailureOther(
                getStringValueFromPushAttributeWithDefaults(pushAttr, "toastFailureOther",
                        "Failure occurred! Please try again later."));

        // Absent fields stay null, and numbers are kept as strings, e.g. a "qty" of 2 becomes "2"
        // through getAsString.
        CartItems cartItemsString = new CartItems();
        cartItemsString.setAsinId(getStringValueFromPushAttribute(pushAttr, "asinId"));
        cartItemsString.setOfferId(getStringValueFromPushAttribute(pushAttr, "offerId"));
        cartItemsString.setQuantity(getStringValueFromPushAttribute(pushAttr, "qty"));

        CartAddAttributes cartAddAttributes = new CartAddAttributes();
        // A URL on the action wins: the redirect is set and the toast text is left unset; only
        // without a URL is the toast text filled, using the default if the attribute is absent.
        if (pushAction.getUrl() != null) {
            cartAddAttributes.setRedirectUrl(pushAction.getUrl());
        } else {
            cartAddAttributes.setToastText(getStringValueFromPushAttributeWithDefaults(pushAttr, "toastText", "Your request has been completed successfully"));
        }
        // The cart always holds exactly this one item.
        cartAddAttributes.setCartItems(Arrays.asList(cartItemsString));

        // Stored as a Jackson tree built from the bean's properties.
        pushNotificationAction.setAttributes(OBJECT_MAPPER.valueToTree(cartAddAttributes));
        return pushNotificationAction;
    }

    private static String getStringValueFromPushAttribute(JsonObject pushAttributes, String attributeName) {
        if (isValidJsonPrimitivePresent(pushAttributes, attributeName)) {
            return pushAttributes.getAsJsonPrimitive(attributeName).getAsString();
        }
        return null;
    }

    /**
     * Same lookup as above, but it returns the given default instead of null.
     */
    private static String getStringValueFromPushAttributeWithDefaults(JsonObject pushAttributes, String attributeName, String defaultValue) {
        if (isValidJsonPrimitivePresent(pushAttributes, attributeName)) {
            return pushAttributes.getAsJsonPrimitive(attributeName).getAsString();
        }
        return defaultValue;
    }

    /**
     * A null attribute object counts as absent. Objects, arrays and JSON null fail the primitive
     * check, so both getters fall back.
     */
    private static boolean isValidJsonPrimitivePresent(JsonObject pushAttributes, String attName) {
        if (pushAttributes == null) {
            return false;
        }
        return pushAttributes.has(attName) && pushAttributes.get(attName).isJsonPrimitive();
    }
}
