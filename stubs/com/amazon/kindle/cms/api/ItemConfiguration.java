/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: an item's launch settings (the defaults).
 */
package com.amazon.kindle.cms.api;

public final class ItemConfiguration {
}
