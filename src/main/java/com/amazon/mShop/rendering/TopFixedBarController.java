/*
 * Hosts the top-fixed bar extensions in the top container and orders them by ascending content
 * affinity.
 */
package com.amazon.mShop.rendering;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.BarExtension;

import java.util.Comparator;

/**
 * Manages the top nav's bar extensions
 */
public class TopFixedBarController extends BaseBarController<BarExtension.TopFixed> {
    @Override
    public int getRootViewId() {
        return R.id.top_container;
    }

    @Override
    protected Class<BarExtension.TopFixed> getBarExtensionClass() {
        return BarExtension.TopFixed.class;
    }

    @Override
    protected Comparator<BarExtension.TopFixed> getBarComparator() {
        // Subtracting affinities gives the order: affinities 0 and 2 yield -2, so the bar with
        // affinity 0 comes first.
        return (leftEntry, rightEntry) -> leftEntry.getContentAffinity() - rightEntry.getContentAffinity();
    }
}
