/*
 * When debug settings are enabled, adds a single second-level "debug" group to the provider's
 * items. The group holds three children, and each child opens one debug settings activity. The
 * constructor runs injection first and then builds the group with the item builders. Each child's
 * click listener comes from startActivity, which captures an activity class and starts it from the
 * activity the menu was used in.
 */
package com.amazon.mShop.gno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.debug.DebugSettingsActivity;
import com.amazon.mShop.menu.rdc.debug.RDCDebugSettingsActivity;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.retailsearchssnap.api.SearchSsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import javax.inject.Inject;

/**
 * The debug part of the GNO menu, in debug builds only: one "debug" group holding the debug
 * settings screens.
 */
public class GNOMenuItemProviderDebug extends GNOMenuItemProvider {
    /**
     * Set by the inject call in the constructor, not from the constructor's arguments.
     */
    @Inject
    OptionalService<MBPService> mMBPService;
    @Inject
    OptionalService<SsnapService> mSsnapService;
    @Inject
    OptionalService<SearchSsnapService> mSearchSsnapService;

    public GNOMenuItemProviderDebug(final Context context) {
        // Injection runs first, so the injected fields are set before any item is built.
        ChromeShopkitModule.getSubcomponent().inject(this);
        // When the flag is off, nothing is added and the provider's items stay as the superclass
        // left them.
        if (DebugSettings.DEBUG_ENABLED) {
            // The group and its first child both use the debug_title text; the ids debug,
            // debug_settings, debug_linktree and debug_rdc tell the entries apart.
            mItems.add(GNODrawerItemSecondLevelGroup.builder(context, "debug")
                    .withText(R.string.debug_title)
                    .withChild(GNODrawerItemSimple.builder(context, "debug_settings")
                            .withText(R.string.debug_title)
                            .withListener(startActivity(DebugSettingsActivity.class))
                            .build())
                    .withChild(GNODrawerItemSimple.builder(context, "debug_linktree")
                            .withText(R.string.gno_menu_item_debug_linktree)
                            .withListener(startActivity(LinkTreeDebugSettingsActivity.class))
                            .build())
                    .withChild(GNODrawerItemSimple.builder(context, "debug_rdc")
                            .withText(R.string.gno_menu_item_debug_rdc)
                            .withListener(startActivity(RDCDebugSettingsActivity.class))
                            .build())
                    .build());
        }
    }

    /**
     * @return a listener that starts the given activity from the calling one.
     */
    protected GNODrawerItemSimple.GNOItemOnClickListener startActivity(final Class<? extends Activity> activityClass) {
        // Each call makes a new listener around the captured class, so a given listener always
        // starts the same activity.
        return new GNODrawerItemSimple.GNOItemOnClickListener() {
            @Override
            public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                // The explicit intent uses the calling activity as its context, and that activity
                // starts it, so the debug screen opens on top of it; the drawer argument is not
                // used.
                callingActivity.startActivity(new Intent(callingActivity, activityClass));
            }
        };
    }
}
