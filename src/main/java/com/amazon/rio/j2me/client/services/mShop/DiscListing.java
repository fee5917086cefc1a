/*
 * Holds a title and a TrackListing list; getTracks needs that list to be a Vector or null.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;
import java.util.Vector;

public final class DiscListing {
    public String title;
    public List<TrackListing> tracks;
    public final Vector<TrackListing> getTracks() {
        return (Vector<TrackListing>) tracks;
    }
}
