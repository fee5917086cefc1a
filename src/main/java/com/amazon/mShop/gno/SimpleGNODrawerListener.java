/*
 * Gives a no-op implementation of each GNODrawer listener callback, so slide, open, close and
 * will-open events are all ignored.
 */
package com.amazon.mShop.gno;

/**
 * Being non-final, a subclass can override only the callbacks it needs and inherit empty bodies
 * for the rest.
 */
public class SimpleGNODrawerListener implements GNODrawer.GNODrawerListener {

    @Override
    public void onDrawerSlide(final GNODrawer drawer, final float slideOffset) {

    }

    @Override
    public void onDrawerOpened(final GNODrawer drawer) {

    }

    @Override
    public void onDrawerClosed(final GNODrawer drawer) {

    }

    @Override
    public void onDrawerWillOpen(final GNODrawer drawer) {

    }
}
