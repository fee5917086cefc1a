package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * All fields are public, but only tracks has a getter; title is read directly.
 */
public final class DiscListing {
    public String title;
    public List<TrackListing> tracks;
    public final List<TrackListing> getTracks() {
        return this.tracks;
    }
}
