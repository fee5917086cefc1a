package com.amazon.windowshop.details;

/**
 * This interface indicates that an activity wants to handle the different
 * layouts for different orientations.  The activity is responsible for
 * managing implementation for these methods.
 */
public interface ManualOrientationChange {

    /**
     * Both methods receive the offer listing's width and height for the layout they build.
     */
    void loadPortraitLayout(int offerListingWidth, int offerListingHeight);

    void loadLandscapeLayout(int offerListingWidth, int offerListingHeight);

}
