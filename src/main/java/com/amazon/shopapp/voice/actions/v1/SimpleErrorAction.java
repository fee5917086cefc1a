package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Shows the simple error screen with a message and a close button.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleErrorAction extends Action {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
