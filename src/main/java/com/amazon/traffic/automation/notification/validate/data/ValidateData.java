package com.amazon.traffic.automation.notification.validate.data;

/**
 * A notification's "d.validate" object: where to ask, before showing the notification, whether it still holds.
 */
public class ValidateData {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
