package com.amazon.retailsearch.android.ads;

import java.util.Collections;
import java.util.Set;

/**
 * Container for ads data.  Also hosts the AdView object for this slot.
 *
 */
public class AdModel {
    /**
     * Neighbour links start null and are set later with the setters below; an AdWidgetView uses
     * them to preload adjacent ads.
     */
    private final int slotId;
    private final Set<String> asins;
    private AdView adView;
    private AdModel previousAdModel;
    private AdModel nextAdModel;

    public AdModel(int slotId, Set<String> asins) {
        this.adView = null;
        this.slotId = slotId;
        // Read-only view over the caller's set, so later changes the caller makes to that set
        // still show through. A null set throws here.
        this.asins = Collections.unmodifiableSet(asins);
        this.previousAdModel = null; // deferred linking
        this.nextAdModel = null; // deferred linking
    }
    
    /*
     *  AdView attached to this model, or null if none has been set yet
     */
    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }
    public int getSlotId() {
        return slotId;
    }
    public Set<String> getAsins() {
        return asins;
    }
    
    // Neighbor ads models
    public void setPreviousAdModel(AdModel previousAdModel) {
        this.previousAdModel = previousAdModel;
    }
    public AdModel getPreviousAdModel() {
        return previousAdModel;
    }
    public void setNextAdModel(AdModel nextAdModel) {
        this.nextAdModel = nextAdModel;
    }
    public AdModel getNextAdModel() {
        return nextAdModel;
    }
}
