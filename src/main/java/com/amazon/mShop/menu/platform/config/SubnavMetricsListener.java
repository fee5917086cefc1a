package com.amazon.mShop.menu.platform.config;

/**
 * The {@link com.amazon.mShop.menu.rdc.RDCListener} for the subnav's RDC: it records the same
 * load and fetch metrics as the navigation menu's.
 */
public class SubnavMetricsListener extends NavMenuRDCListener {
}
