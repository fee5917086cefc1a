/*
 * Concrete toggle request that inherits all three fields and adds none. It rehashes the parent's
 * hash with its own class-name seed. It requires the other object to be of this type before
 * deferring to the parent's field comparison.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class MShopToggleMarketplaceNotificationsRequest extends AbstractMShopToggleMarketplaceNotificationsRequest
        implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.MShopToggleMarketplaceNotificationsRequest");

    public MShopToggleMarketplaceNotificationsRequest() {
        super();
    }

    public int hashCode() {
        // The parent hash already includes the parent's seed; this mixes in a second,
        // subtype-specific seed.
        return Helper.hash(super.hashCode(), classNameHashCode);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MShopToggleMarketplaceNotificationsRequest)) {
            return false;
        }
        return super.equals(obj);
    }
}
