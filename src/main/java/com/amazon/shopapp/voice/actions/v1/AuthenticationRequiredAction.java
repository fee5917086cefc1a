package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The service needs a signed-in customer: after sign-in (or, when allowed, with a newer access token) the
 * wrapped action is performed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthenticationRequiredAction extends Action {
    private Action actionToPerform;
    private boolean retryWithLatestAccessToken;

    public Action getActionToPerform() {
        return actionToPerform;
    }

    public void setActionToPerform(final Action actionToPerform) {
        this.actionToPerform = actionToPerform;
    }

    @JsonProperty("retryWithLatestAccessToken")
    public boolean shouldRetryWithLatestAccessToken() {
        return retryWithLatestAccessToken;
    }

    public void setRetryWithLatestAccessToken(final boolean retryWithLatestAccessToken) {
        this.retryWithLatestAccessToken = retryWithLatestAccessToken;
    }
}
