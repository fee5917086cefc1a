package com.amazon.mShop.menu.platform.config.appxhub;

import com.amazon.mShop.menu.platform.config.NavMenuRDCListener;

/**
 * The {@link com.amazon.mShop.menu.rdc.RDCListener} for the CXI hub's Me tab menu: it records
 * the same load and fetch metrics as the navigation menu's.
 */
public class MeTabMetricsListener extends NavMenuRDCListener {
}
