/*
 * Carries the message from a logout reply.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LogoutResponse {

    /**
     * Null when the decoder or caller never set it.
     */
    public String failureMessage;

    public LogoutResponse() {
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(String value_) {
        this.failureMessage = value_;
    }

}
