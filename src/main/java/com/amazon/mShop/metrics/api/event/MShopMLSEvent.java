/*
 * Declares an empty marker type that has no methods for implementers to provide.
 */
package com.amazon.mShop.metrics.api.event;

public interface MShopMLSEvent {
}
