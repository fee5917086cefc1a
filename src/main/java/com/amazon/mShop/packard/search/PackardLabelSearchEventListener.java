/*
 * After the search page finishes rendering, finds the glow sub nav bar in the activity and posts a
 * refresh(true) to the UI thread. searchEntryViewVisible does nothing.
 */
package com.amazon.mShop.packard.search;

import android.view.View;

import com.amazon.mShop.packard.GlowSubNavBar;
import com.amazon.mShop.packard.R;
import com.amazon.mShop.search.SearchActivityEventListener;
import com.amazon.mShop.startup.BaseActivity;

/**
 * Refreshes the glow sub nav bar once the search page has finished rendering.
 */
public class PackardLabelSearchEventListener implements SearchActivityEventListener {
    @Override
    public void searchPageRenderCompleted(BaseActivity activity, View searchEntryLocalView) {
        // The view lookup runs on the calling thread; only the refresh is moved to the UI thread.
        final View subnav = activity.findViewById(R.id.glow_sub_nav_bar_view);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // instanceof is also false when findViewById returns null, so a layout without the
                // bar is skipped.
                if (subnav instanceof GlowSubNavBar) {
                    ((GlowSubNavBar) subnav).refresh(true);
                }
            }
        });
    }

    @Override
    public void searchEntryViewVisible(BaseActivity baseActivity) {
    }
}
