/*
 * Read-only request carrying one groupId string, which is null until assigned.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GroupRequest {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
