/*
 * Callback for taps on a map overlay item, or taps hitting none.
 */
package com.amazon.mShop.cvsd;

import com.google.android.maps.OverlayItem;

public interface ConvenienceStoreMarkerTapListener {
    public void onTap(OverlayItem item);
    public void onNoOverlayItemTap();
}
