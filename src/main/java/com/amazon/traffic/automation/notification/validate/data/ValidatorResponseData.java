package com.amazon.traffic.automation.notification.validate.data;

/**
 * The answer of a notification's validation url: whether the notification is still to be shown.
 */
public class ValidatorResponseData {

    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(final boolean valid) {
        this.valid = valid;
    }
}
