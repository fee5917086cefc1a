package com.amazon.shopapp.voice.common;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One choice of an OpenDisambiguation: the text shown and the action to perform when it is picked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisambiguationItem {
    private String text;
    private Action actionToPerform;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public Action getActionToPerform() {
        return actionToPerform;
    }

    public void setActionToPerform(final Action actionToPerform) {
        this.actionToPerform = actionToPerform;
    }
}
