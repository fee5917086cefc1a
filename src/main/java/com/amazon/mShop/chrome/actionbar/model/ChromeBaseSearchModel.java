/*
 * Models the search widget, whose click starts a scoped search from the activity and then logs the
 * search-button and search-focus metrics. The ScopedSearch passed to updateScopedSearch is held
 * only weakly, and the click handler built in the constructor is also kept as
 * defaultOnClickListener.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.content.Intent;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;

import java.lang.ref.WeakReference;

public class ChromeBaseSearchModel extends ChromeWidgetModel {

    /**
     * Starts as a reference to null, so before updateScopedSearch is called get() returns null
     * instead of the field itself being null. get() can also return null later, once the search
     * object has been collected.
     */
    protected WeakReference<ScopedSearch> scopedSearch = new WeakReference<>(null);

    ChromeBaseSearchModel(AmazonActivity amazonActivity, ViewGroup viewGroup, WidgetAttributes widgetAttributes) {
        super(amazonActivity, viewGroup, widgetAttributes);
        setupOnClickListener();
    }

    public void updateScopedSearch(ScopedSearch updatedScopedSearch) {
        scopedSearch = new WeakReference<>(updatedScopedSearch);
    }

    protected void setupOnClickListener() {
        onClickListener = view -> {
            // In the CXI experience the current intent is reused; otherwise a search entry intent is built
            if (ActionBarUtils.isCXIExperience()) {
                ActivityUtils.startScopedSearch(scopedSearch.get(), amazonActivity, amazonActivity.getIntent());
            } else {
                Intent searchIntent = new SearchIntentBuilder(amazonActivity)
                        .showSearchEntryView(true)
                        .selectInitialQuery(true)
                        .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag())
                        .build();
                ActivityUtils.startScopedSearch(scopedSearch.get(), amazonActivity, searchIntent);
            }

            // Metrics are logged after the search is started, in both branches.
            ActionBarUtils.logMetricsWithTabs(amazonActivity, "nav_c_sb", "search_button");
            logConfigurableChromeWidgetClick(amazonActivity);
            AppChromeMetricsLogger.getInstance().logNavSearchFocusedMetricWithTabs(amazonActivity);
        };
        defaultOnClickListener = onClickListener;
    }
}
