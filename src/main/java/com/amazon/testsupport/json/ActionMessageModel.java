package com.amazon.testsupport.json;

import com.google.gson.annotations.SerializedName;

/**
 * One action of a transaction message: the action's name and its JSON message.
 */
public class ActionMessageModel {
    @SerializedName("name")
    private String name;

    @SerializedName("message")
    private String actionMessage;

    public ActionMessageModel(String name, String actionMessage) {
        this.name = name;
        this.actionMessage = actionMessage;
    }

    public String getName() {
        return name;
    }

    public String getActionMessage() {
        return actionMessage;
    }
}
