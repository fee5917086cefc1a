/*
 * Result of clearList: an affected registry as a ListList, plus an errorCode that stays null
 * unless setErrorCode is called.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ClearListResponse {
    private ListList affectedRegistry;
    private Integer errorCode;

    public void setAffectedRegistry(final ListList value) {
        this.affectedRegistry = value;
    }

    public void setErrorCode(final Integer value) {
        this.errorCode = value;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
