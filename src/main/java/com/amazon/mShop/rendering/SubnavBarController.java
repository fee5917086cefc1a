package com.amazon.mShop.rendering;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.BarExtension;

import java.util.Comparator;

/**
 * Manages the subnav's bar extensions
 */
public class SubnavBarController extends BaseBarController<BarExtension.Subnav> {
    @Override
    public int getRootViewId() {
        // Container in which the subnav bars are placed.
        return R.id.subnav_container;
    }

    /**
     * Attaches to the root view and, when the root is an AppBarLayout,
     * clears its outline provider.
     *
     * @param rootView parent view of where this subnav bar will be attached
     * @param context context required to perform the inflation
     */
    @Override
    public void attachToRoot(ViewGroup rootView, Context context) {
        super.attachToRoot(rootView, context);
        if (rootView instanceof AppBarLayout) {
            // A null outline provider removes the AppBarLayout's elevation shadow under the
            // subnav.
            rootView.setOutlineProvider(null);
        }
    }

    @Override
    protected Class<BarExtension.Subnav> getBarExtensionClass() {
        return BarExtension.Subnav.class;
    }

    @Override
    protected void applyLayoutParams(BarExtension.Subnav barExtension, View view) {
        // Only apply parameters when the view doesn't already have AppBarLayout parameters
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views that already carry AppBarLayout params keep them. Height and scroll flags are
        // therefore read from the extension only the first time, and later changes to them are not
        // applied.
        if (!(params instanceof AppBarLayout.LayoutParams)) {
            // Get the height in pixels from the barExtension
            final int heightInPixels = barExtension.getHeightInPixels(mContext.getResources());

            // Create params containing the width and height
            final AppBarLayout.LayoutParams topNavParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, heightInPixels);

            // Set the appropriate scroll flags on the layout
            topNavParams.setScrollFlags(barExtension.getScrollFlags());

            // MATCH_PARENT width with the extension's pixel height, e.g. the subnav_height
            // dimension for StrategicSubnavBar.
            view.setLayoutParams(topNavParams);
        }
    }

    @Override
    protected Comparator<BarExtension.Subnav> getBarComparator() {
        // Bars sort in ascending content affinity, and equal affinities compare as equal.
        return (leftEntry, rightEntry) -> leftEntry.getContentAffinity() - rightEntry.getContentAffinity();
    }

    /**
     * Set the expansion state of the subnav bar.
     */
    public void setExpanded(final boolean visible, final boolean animated) {
        ((AppBarLayout) mContainer).setExpanded(visible, animated);
    }

    /**
     * @return total scroll range of all items contained in this AppBar.
     */
    public int getTotalScrollRange() {
        // mContainer must be an AppBarLayout, as in setExpanded, or this cast throws.
        return ((AppBarLayout) mContainer).getTotalScrollRange();
    }
}
