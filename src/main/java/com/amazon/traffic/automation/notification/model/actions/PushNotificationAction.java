package com.amazon.traffic.automation.notification.model.actions;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A push notification action as it travels in the action extra of a notification's pending intent: its type
 * (e.g. "CartAdd", "ListAdd"), the type's attributes as a JSON tree, and the toast texts shown when it fails.
 */
public class PushNotificationAction {
    private String type;
    private JsonNode attributes;
    private String toastFailureNetwork;
    private String toastFailureOther;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonNode getAttributes() {
        return attributes;
    }

    public void setAttributes(JsonNode attributes) {
        this.attributes = attributes;
    }

    public String getToastFailureNetwork() {
        return toastFailureNetwork;
    }

    public void setToastFailureNetwork(String toastFailureNetwork) {
        this.toastFailureNetwork = toastFailureNetwork;
    }

    public String getToastFailureOther() {
        return toastFailureOther;
    }

    public void setToastFailureOther(String toastFailureOther) {
        this.toastFailureOther = toastFailureOther;
    }
}
