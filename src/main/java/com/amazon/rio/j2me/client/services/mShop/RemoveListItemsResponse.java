/*
 * Reply to a removal: the affected registry list and a nullable error code.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RemoveListItemsResponse {

    public ListList affectedRegistry;

    public Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }
}
