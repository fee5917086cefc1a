/*
 * Plain holder for one subnav entry: id, optional ref marker, label and URI. The longer
 * constructor also sets a unique URL identifier and raw data.
 */
package com.amazon.mShop.chrome.subnav;

import com.amazon.mShop.menu.rdc.model.RawData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SubnavItem {

    private String id, refMarker, label, uri, uniqueURLIdentifier;
    private RawData data;

    /**
     * Items built with this constructor return null from getUniqueURLIdentifier and getData.
     */
    public SubnavItem(@Nonnull String id, @Nullable String refMarker, @Nonnull String label, @Nonnull String uri) {
        this.id = id;
        this.refMarker = refMarker;
        this.label = label;
        this.uri = uri;
    }
    /**
     * Equality stays identity-based, since equals is not overridden; list lookups such as indexOf
     * therefore need the same instance.
     */
    public SubnavItem(@Nonnull String id, @Nullable String refMarker, @Nonnull String label, @Nonnull String uri, @Nonnull String uniqueURLIdentifier, @Nonnull RawData rawData) {
        this.id = id;
        this.refMarker = refMarker;
        this.label = label;
        this.uri = uri;
        this.uniqueURLIdentifier = uniqueURLIdentifier;
        this.data = rawData;
    }

    public String getRefMarker() {
        return refMarker;
    }

    public String getLabel() {
        return label;
    }

    public String getUri() {
        return uri;
    }

    public String getUniqueURLIdentifier() {
        return uniqueURLIdentifier;
    }


    public RawData getData() {
        return data;
    }
}
