/*
 * Holds the outcome of a push action: a status string, toast messages for success and two kinds of
 * failure, and a redirect URL. The status decides which message or redirect applies, and
 * actionStatus must be set before any of the status checks, since they call equals on it.
 */
package com.amazon.traffic.automation.notification.model.actions;

import android.text.TextUtils;

public class ActionResponse {
    private String actionStatus;
    private String toastSuccess;
    private String toastFailureNetwork;
    private String toastFailureOther;
    private String redirectUrl;
    private boolean extensionPushAction = false;

    public boolean isExtensionPushActionResponse() {
        return extensionPushAction;
    }

    public void setExtensionPushActionResponse() {
        this.extensionPushAction = true;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public String getToastSuccess() {
        return toastSuccess;
    }

    public void setToastFailureNetwork(String toastFailureNetwork) {
        this.toastFailureNetwork = toastFailureNetwork;
    }


    public void setToastFailureOther(String toastFailureOther) {
        this.toastFailureOther = toastFailureOther;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setToastSuccess(String toastSuccess) {
        this.toastSuccess = toastSuccess;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * True only when the status is exactly "Success" and no success toast text is set, so for any
     * state at most one of this and isShowSuccessToast is true.
     */
    public Boolean isRedirectToUrl() {
        return TextUtils.isEmpty(toastSuccess) && actionStatus.equals("Success");
    }

    public boolean isShowSuccessToast() {
        return !TextUtils.isEmpty(toastSuccess) && actionStatus.equals("Success");
    }

    /**
     * "Failure_Network" selects the network message; any other status, even "Success", returns the
     * other-failure message.
     */
    public String getToastFailure() {
        if (actionStatus.equals("Failure_Network")) {
            return toastFailureNetwork;
        } else {
            return toastFailureOther;
        }
    }
}
