package com.amazon.traffic.automation.notification.pushaction;

import com.amazon.mshop.push.action.model.IPushAction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * One push action of a notification payload. It travels as a Serializable intent extra from the
 * notification button to PushNotificationBroadcastReceiver, so the attributes are kept as JSON text.
 */
public class PushAction implements IPushAction, Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String type;
    private final String title;
    private final String url;
    private final String attributes;

    public PushAction(String id, String type, String title, String url, JsonObject attributes) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.attributes = attributes == null ? null : attributes.toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public JsonObject getAttributes() {
        return attributes == null ? new JsonObject() : JsonParser.parseString(attributes).getAsJsonObject();
    }
}
