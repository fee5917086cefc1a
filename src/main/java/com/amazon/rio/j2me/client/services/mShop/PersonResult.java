/*
 * Holds a person's full name, registries, attributes, social network id and picture URL. Unlike
 * the other records here, its fields are private, so they change only through the setters, and the
 * class is not final.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class PersonResult {    
    private String fullName;
    private List<ListList> registries;
    private List<KeyValuePair> attributes;
    private String socialNetworkId;
    private String pictureUrl;

    public final String getFullName() {
        return this.fullName;
    }

    public final void setFullName(String value_) {
        this.fullName = value_;
    }

    public final List<ListList> getRegistries() {
        return this.registries;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getRegistries; setAttributes behaves the same way.
     */
    public final void setRegistries(List<ListList> value_) {
        this.registries = value_;
    }

    public final List<KeyValuePair> getAttributes() {
        return this.attributes;
    }

    public final void setAttributes(List<KeyValuePair> value_) {
        this.attributes = value_;
    }

    public final void setSocialNetworkId(String socialNetworkId) {
        this.socialNetworkId = socialNetworkId;
    }

    public final void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
