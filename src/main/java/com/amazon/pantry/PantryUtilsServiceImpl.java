/*
 * Decides whether Pantry gets a search widget or a subnav, and passes scoped-search calls straight
 * to the PantryScopeSearchController singleton. The subnav check reads the target URL that the
 * current activity's fragment was asked to load.
 */
package com.amazon.pantry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.pantry.search.PantryScopeSearchController;
import com.amazon.pantry.search.PantrySearchWidget;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.search.resources.query.RetailSearchQuery;

public class PantryUtilsServiceImpl implements PantryUtilsService {

    @Override
    public ExternalSearchWidget getPantrySearchWidget(final Context context) {
        // Under treatment T1 this returns null; every other treatment gets a new
        // PantrySearchWidget.
        boolean isSubnavEnabledForPantry = Weblabs.getWeblab(R.id.PANTRY_SUBNAV).triggerAndGetTreatment().equals("T1");
        return isSubnavEnabledForPantry ? null : new PantrySearchWidget(context);
    }

    @Override
    public boolean shouldInflatePantrySubnav() {
        final Activity currentActivity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
        String initialUrl = null;
        // Only a FragmentContainer activity whose fragment has arguments holding
        // NavigationParameters under "pendingLoad" yields a URL; every other case leaves
        // initialUrl null, and the method returns false.
        if (currentActivity instanceof FragmentContainer) {
            final FragmentContainer fragmentContainer = (FragmentContainer) currentActivity;
            Fragment fragment = fragmentContainer.getFragment();
            if (fragment != null && fragment.getArguments() != null) {
                final Bundle fragmentArgs = fragment.getArguments();
                Uri initialUri = fragmentArgs.get("pendingLoad") instanceof NavigationParameters ? ((NavigationParameters) fragmentArgs
                        .get("pendingLoad")).getTargetUri() : null;
                initialUrl = initialUri == null ? null : initialUri.toString();
            }
        }

        if (initialUrl == null) {
            return false;
        }

        // Decoding first lets encoded forms match, e.g. "s?rh=i%3Apantry" decodes to
        // "s?rh=i:pantry" and passes the second check.
        initialUrl = Uri.decode(initialUrl);
        return initialUrl.contains("i=pantry") ||
               initialUrl.contains("i:pantry");
    }

    @Override
    public void addScopedSearchPage(String alias, String category, String searchUrl, String pageUrl) {
        // Each remaining method forwards its arguments unchanged to the controller singleton.
        PantryScopeSearchController.getInstance().addSearchScopedPage(alias, category, searchUrl, pageUrl);
    }

    @Override
    public void addSearchScoping(Intent intent) {
        PantryScopeSearchController.getInstance().addSearchScoping(intent);
    }

    @Override
    public void sendPreviousSearchInfo(Intent intent, RetailSearchQuery searchQuery) {
        PantryScopeSearchController.getInstance().handlePreviousSearchInfo(intent, searchQuery);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
