package com.amazon.mShop.chrome;

import android.content.Context;

import com.amazon.mShop.gno.GNODrawer;

/**
 * Gives the navigation drawer that fits an activity (bottom tabs, classic, Wonderland or the
 * two-level menu).
 */
public interface NavigationDrawerService {
    GNODrawer getDrawer(Context context);
}
