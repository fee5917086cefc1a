package com.amazon.traffic.automation.notification.util.action;

import android.text.TextUtils;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.traffic.automation.notification.model.actions.ActionResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Base of the handlers of push notification actions (ActionHandlerFactory picks one by the action's type).
 * A handler performs its action and answers with an ActionResponse: the status its request handler reported,
 * the toast texts, and the url to open on success.
 */
public abstract class AbstractActionHandler {

    /**
     * Reads the attributes of an action; fields that a handler doesn't know are skipped.
     */
    protected static final ObjectMapper mapper =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private String actionStatus;
    private String redirectUrl;
    private String toastSuccess;
    private String toastFailureNetwork;
    private String toastFailureOther;

    /**
     * Performs the action and reports its outcome.
     */
    public abstract ActionResponse performAction();

    /**
     * An action ends either by opening a url or by showing a toast (ActionResponse shows the toast instead of
     * redirecting when it has one), so an action that gives both is malformed.
     * @throws IllegalArgumentException if both the redirect url and the toast text are given.
     */
    protected void verifyActionStateForRedirectAndToast(String redirectUrl, String toastText) {
        if (!TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(toastText)) {
            throw new IllegalArgumentException("Either a redirect url or a toast text may be specified, not both");
        }
    }

    /**
     * The session of the signed-in customer, which authenticates the handler's request.
     */
    protected String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    protected void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    protected void setToastTexts(String toastSuccess, String toastFailureNetwork, String toastFailureOther) {
        this.toastSuccess = toastSuccess;
        this.toastFailureNetwork = toastFailureNetwork;
        this.toastFailureOther = toastFailureOther;
    }

    protected void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    /**
     * @return the response for the status last set, with this action's toast texts and redirect url
     */
    protected ActionResponse getResponse() {
        ActionResponse response = new ActionResponse();
        response.setActionStatus(actionStatus);
        response.setToastSuccess(toastSuccess);
        response.setToastFailureNetwork(toastFailureNetwork);
        response.setToastFailureOther(toastFailureOther);
        response.setRedirectUrl(redirectUrl);
        return response;
    }
}
