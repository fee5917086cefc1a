package com.amazon.mShop.rendering;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.RootViewBindable;
import com.amazon.mShop.chrome.extensions.UpdateNotificationAggregatedListener;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base class to implement {@link RootViewBindable} with customizable view ID
 * and bar comparator.
 */
public abstract class BaseBarController<V extends BarExtension>
        implements ChromeExtensionManager.ChromeExtensionManagerAware, RootViewBindable, UpdateNotificationAggregatedListener<V> {

    /**
     * Set by attachToRoot; null before that call.
     */
    protected ViewGroup mContainer;
    protected Context mContext;
    private ChromeExtensionManager mChromeExtensionManager;

    @Override
    public void attachToRoot(ViewGroup rootView, Context context) {
        mContainer = rootView;
        mContext = context;
    }

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }

    @Override
    public Class<V> getNotificationSourceClass() {
        return getBarExtensionClass();
    }

    @Override
    public void onExtensionUpdated(V extension) {
        // Any update rebuilds the whole container from all extensions of this type, not just the
        // one that changed.
        refreshBarsInContainer();
    }

    /**
     * Views that already carry LinearLayout params keep them, including their height.
     */
    protected void applyLayoutParams(V extension, View view) {
        // if there is not linear layout params to use use our own
        if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    extension.getHeightInPixels(mContext.getResources())));
        }
    }

    protected Comparator<V> getBarComparator() {
        // Descending by content affinity: bars with affinities 5 and 2 are ordered 5 first. The
        // sort is stable, so equal affinities keep the manager's order.
        return (lhs, rhs) -> rhs.getContentAffinity() - lhs.getContentAffinity();
    }

    /**
     * Requires attachToRoot and setChromeExtensionManager to have been called; otherwise the
     * fields are null.
     */
    private void refreshBarsInContainer() {
        // Get all supported bars
        final Iterable<V> bars = mChromeExtensionManager.getExtensions(getBarExtensionClass());

        // Clone the bars into a list and filter out the bars that are invisible
        List<V> visibleBars = new ArrayList<>(Collections2.filter(Lists.newArrayList(bars), bar -> bar != null
                && bar.isVisible()));

        // Sort bars in the container by user content affinity
        Collections.sort(visibleBars, getBarComparator());

        // Remove all bars from the view
        mContainer.removeAllViews();

        // Get a view for each bar if it returns null ignore the bar
        for (V bar : visibleBars) {
            // Retrieve the view from the bar
            View barView = bar.getView(mContext);

            //if the view is null move to next bar
            if (barView == null) {
                continue;
            }

            // Apply layout params to the bar
            applyLayoutParams(bar, barView);

            //add the view
            mContainer.addView(barView);
        }
    }

    protected abstract Class<V> getBarExtensionClass();

    @Override
    public abstract int getRootViewId();

}
