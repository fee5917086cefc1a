/*
 * Response to a marketplace notifications toggle. It reports the marketplace id and whether that
 * marketplace supports notifications, offering getters but no setters. Equality and hashing cover
 * both fields, seeded with a class-name hash.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class MShopToggleMarketplaceNotificationsResponse implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.MShopToggleMarketplaceNotificationsResponse");
    /**
     * Primitive boolean, so it reads false when the response never set it, never null.
     */
    private boolean marketplaceSupportsNotifications;
    private String marketplaceId;

    public MShopToggleMarketplaceNotificationsResponse() {
    }

    public boolean isMarketplaceSupportsNotifications() {
        return marketplaceSupportsNotifications;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public int hashCode() {
        // The boolean flag is hashed before the marketplace id, matching the order equals compares
        // them in.
        return Helper.hash(classNameHashCode, marketplaceSupportsNotifications, marketplaceId);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MShopToggleMarketplaceNotificationsResponse)) {
            return false;
        }
        MShopToggleMarketplaceNotificationsResponse other = (MShopToggleMarketplaceNotificationsResponse) obj;
        return Helper.equals(marketplaceSupportsNotifications, other.marketplaceSupportsNotifications)
                && Helper.equals(marketplaceId, other.marketplaceId);
    }
}
