/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: where an item is kept.
 */
package com.amazon.kindle.cms.api;

public enum ItemLocation {
    LOCAL_ONLY
}
