package com.amazon.alexa.sdk.primitives.alexaclient.directives.localapplication;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import org.json.JSONObject;

/**
 * LocalApplication: an action for the app itself, such as a navigation. The action is the raw
 * payload JSON, set by DirectiveFactory once the header is bound.
 */
public class LocalApplicationDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonIgnore
    private JSONObject mAction;

    public DirectiveDialogHeader getDirectiveDialogHeader() {
        return mHeader;
    }

    public JSONObject getAction() {
        return mAction;
    }

    public void setAction(JSONObject action) {
        mAction = action;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("action", mAction).toString();
    }
}
