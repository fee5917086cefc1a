package com.amazon.mshop.push.action.model;

import com.google.gson.JsonObject;

/**
 * One action button of a push notification: its id and type, the button's title, the page it
 * opens, and the type's own attributes.
 */
public interface IPushAction {

    String getId();

    String getType();

    String getTitle();

    String getUrl();

    JsonObject getAttributes();
}
