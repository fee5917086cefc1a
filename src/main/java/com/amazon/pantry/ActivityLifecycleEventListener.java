package com.amazon.pantry;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.amazon.mShop.search.MShopWebSearchActivity;
import com.amazon.mShop.search.MShopWebSearchFragment;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebFragment;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.pantry.search.PantryScopeSearchController;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;

import java.util.Iterator;
import java.util.List;

/**
 * Activity lifecycle callbacks for Pantry.
 */
public class ActivityLifecycleEventListener extends NoOpActivityLifecycleCallbacks {

    /**
     * Records the resumed screen's URL as the controller's current URL. Search pages return early,
     * so the scoping kept for them is left as it is.
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        //Dont clear Pantry scoping on entering landing page (web based).
        if (activity instanceof MShopWebSearchActivity) {
            if (isMShopWebSearchActivityShowingSearchPage((MShopWebSearchActivity) activity)) {
                return;
            }
        }

        //Dont clear Pantry scoping on entering landing page (native).
        if (SearchActivityUtils.isSearchPageDisplayed(activity)) {
            return;
        }

        // Web-context activities are cast to MShopWebMigrationContext to read their URL. Native
        // screens record an empty string instead.
        if (WebUtils.isWebContext(activity)) {
            PantryScopeSearchController.getInstance()
                    .setCurrentUrl(((MShopWebMigrationContext) activity).getUrl());
        } else {
            PantryScopeSearchController.getInstance().setCurrentUrl("");
        }
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only activities that implement SearchContext drop the stored previous search when they
        // are destroyed.
        if (activity instanceof SearchContext) {
            PantryScopeSearchController.getInstance().clearPreviousSearch();
        }
    }

    /**
     * A visible MShopWebSearchFragment means the search page at once. Otherwise this is true only
     * if no visible MShopWebFragment exists, so an empty list also counts as the search page.
     */
    private static boolean isMShopWebSearchActivityShowingSearchPage(MShopWebSearchActivity activity) {

        List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
        // If the support fragment manager returns null, then default
        // to assuming this is the landing page.
        if (fragmentList == null) {
            return true;
        }
        boolean isInMShopWebFragment = false;
        for(Fragment fragment: fragmentList) {
            // Null entries and hidden fragments are skipped, because only visible fragments decide
            // which page is shown.
            if ((fragment == null) || !fragment.isVisible()) {
                continue;
            }
            if (fragment instanceof MShopWebSearchFragment) {
                return true;
            } else if (fragment instanceof MShopWebFragment) {
                isInMShopWebFragment = true;
            }
        }
        // A visible MShopWebFragment means another web page is shown,
        // not the search page.
        return !isInMShopWebFragment;
    }

}
