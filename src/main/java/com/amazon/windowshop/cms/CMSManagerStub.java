package com.amazon.windowshop.cms;

/**
 * A {@link CMSManager} that does nothing.
 */
public class CMSManagerStub implements CMSManager {

    /**
     * All methods are empty, so calling them has no effect.
     */
    @Override public void init() {

    }

    @Override public void addWishlistIconToCarousel() {

    }

    @Override public void addWindowshopIconToCarousel() {

    }
}
