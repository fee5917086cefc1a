/*
 * Carries the reply to a move of list items: an error code, the source and destination ListList
 * values and a notification, each set by its own setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class MoveListItemsResponse {
    /**
     * Boxed Integer, so it stays null until setErrorCode is called.
     */
    private Integer errorCode;
    private ListList sourceRegistry;
    private ListList destRegistry;
    private Notification notification;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(final Integer value) {
        this.errorCode = value;
    }

    public void setSourceRegistry(final ListList value) {
        this.sourceRegistry = value;
    }

    public void setDestRegistry(final ListList value) {
        this.destRegistry = value;
    }

    public void setNotification(final Notification value) {
        this.notification = value;
    }
}
