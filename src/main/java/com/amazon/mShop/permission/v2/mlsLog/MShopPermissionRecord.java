package com.amazon.mShop.permission.v2.mlsLog;

/**
 * One error of the permission service, for the mobile log service (MLS).
 */
public class MShopPermissionRecord {
    private final String tag;
    private final String message;

    public MShopPermissionRecord(final String tag, final String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
