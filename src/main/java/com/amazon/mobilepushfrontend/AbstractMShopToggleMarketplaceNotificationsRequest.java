/*
 * Coral client input and output that holds the locale, marketplace id and application install id
 * for a marketplace notifications toggle request. The fields have setters but no getters in this
 * type. Equality and hashing both cover all three fields through Helper.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class AbstractMShopToggleMarketplaceNotificationsRequest implements ClientInput, ClientOutput {

    /**
     * Seed for hashCode, computed once from the fully qualified class name so that the type's
     * identity is mixed into the hash alongside the field values.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.AbstractMShopToggleMarketplaceNotificationsRequest");
    private String locale;
    private String marketplaceId;
    private String applicationInstallId;

    public AbstractMShopToggleMarketplaceNotificationsRequest() {
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public void setApplicationInstallId(String applicationInstallId) {
        this.applicationInstallId = applicationInstallId;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, locale, marketplaceId, applicationInstallId);
    }

    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false without touching any field.
        if (!(obj instanceof AbstractMShopToggleMarketplaceNotificationsRequest)) {
            return false;
        }
        AbstractMShopToggleMarketplaceNotificationsRequest other = (AbstractMShopToggleMarketplaceNotificationsRequest) obj;
        return Helper.equals(locale, other.locale)
                && Helper.equals(marketplaceId, other.marketplaceId)
                && Helper.equals(applicationInstallId, other.applicationInstallId);
    }
}
