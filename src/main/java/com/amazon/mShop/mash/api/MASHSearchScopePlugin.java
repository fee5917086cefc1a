/*
 * Handles the Cordova action "setSearchScope" by registering the current page as a scoped-search
 * page. It reads scope, title, namespace, metrics and an optional tracker from the JavaScript
 * arguments. For one marketplace it swaps the title for a localized string resource. It then hands
 * the page to SearchScopeService when that service is present and enabled, and otherwise to the
 * Fresh, Pantry or high velocity events helpers. The callback gets an error for empty arguments
 * and success otherwise.
 */
package com.amazon.mShop.mash.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.fresh.FreshService;
import com.amazon.mShop.highVelocityEvents.HighVelocityEventsUtils;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.util.Util;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.reflect.Field;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MASHSearchScopePlugin extends CordovaPlugin {

    private static final String TAG = MASHSearchScopePlugin.class.getSimpleName();
    /**
     * Matched against the tracker argument, not the scope.
     */
    private static final String PRIME_NOW_SCOPE = "UFG";
    private static final String FRESH_SCOPE = "amazonfresh";

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // Returning false tells Cordova this plugin does not handle the action.
        if (!"setSearchScope".equals(action)) {
            return false;
        }

        // The first four arguments are required, and getString throws JSONException for a missing
        // index, which propagates out of execute. The tracker uses optString, so a missing fifth
        // argument becomes an empty string.
        final String scope = args.getString(0);
        String title = args.getString(1);
        final String nameSpace = args.getString(2);
        final String metrics = args.getString(3);
        final String tracker = args.optString(4);

        if (isLocalizeCategoryNameForSubNavPagesEnabled() && title != null) {
            // For example, the title "books" is looked up as the resource
            // "search_scope_title_for_books", and if there is no such resource the title stays
            // "books".
            title = getRStringOrElse("search_scope_title_for_" + title, title);
        }

        addScopedSearchPage(scope, title, nameSpace, metrics, tracker, callbackContext);

        return true;
    }

    private boolean isLocalizeCategoryNameForSubNavPagesEnabled() {
        // Localization is enabled only when the current marketplace id equals this fixed value.
        return "A1VC38T7YXB528"
                .equals(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
    }

    private String getRStringOrElse(final String fieldName, final String defaultValue) {
        try {
            final Context applicationContext = this.cordova.getActivity().getApplicationContext();
            // The resource id is found by reflection on the generated R.string class, so the field
            // name must match a declared string resource exactly.
            final Field resourceField = R.string.class.getDeclaredField(fieldName);
            return applicationContext.getString(resourceField.getInt(resourceField));
        } catch (final NoSuchFieldException e) {
            Log.d(TAG, fieldName + " is not a resource, returning default value of " + defaultValue);
        } catch (final Resources.NotFoundException e) {
            Log.d(TAG, fieldName + " is only available in qualified resource folders," +
                    " returning default of " + defaultValue);
        } catch (final IllegalAccessException e) {
            // Rethrown unchecked because a generated resource field is expected to be publicly
            // readable.
            throw new IllegalStateException(e);
        }
        return defaultValue;
    }

    /** Add the page for scoped search in a list of eligible scope searched pages. */
    private void addScopedSearchPage(final String scope, final String title, final String nameSpace, final String metrics,
                                     final String tracker, final CallbackContext callbackContext) {
        final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
        // This check runs before any registration, so an empty value leaves every service
        // untouched. The tracker is not checked.
        if (Util.isEmpty(scope) || Util.isEmpty(title) || Util.isEmpty(nameSpace) || Util.isEmpty(metrics)) {
            callbackContext.error("Invalid args");
            return;
        }

        // For example, tracker "UFG" or scope "amazonfresh" takes this branch. Scope "pantry" with
        // an empty tracker goes to the Pantry service. Any other scope registers nothing here.
        if (PRIME_NOW_SCOPE.equals(tracker) || FRESH_SCOPE.equals(scope)) {
            if (searchScopeService != null && searchScopeService.isEnabled()) {
                registerPageForScopedSearch(scope, title, nameSpace, metrics);
            } else {
                final FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
                if (freshService != null) {
                    freshService.addScopedSearchPage(scope, title, nameSpace, metrics);
                }
            }
        } else {
            final PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
            if ("pantry".equals(scope) || "prime-wardrobe".equals(scope)) {
                pantryUtilsService.addScopedSearchPage(scope, title, nameSpace, metrics);
            }
        }

        // register the page for high velocity event scopes
        if (HighVelocityEventsUtils.isHighVelocityEventScopeEnabled(scope)
                || HighVelocityEventsUtils.isHighVelocityEventScopeEnabledForFragmentMigration()) {

            // A scope that also matched the first branch can be registered through
            // registerPageForScopedSearch a second time here.
            if (searchScopeService != null && searchScopeService.isEnabled()) {
                registerPageForScopedSearch(scope, title, nameSpace, metrics);
            } else {
                HighVelocityEventsUtils.addSearchScopedPage(scope, title, nameSpace, metrics);
            }
        }

        // Success is reported once the arguments are valid, even if no service ended up
        // registering the page.
        callbackContext.success();
    }

    private void registerPageForScopedSearch(final String scope, final String title, final String nameSpace, final String metrics) {
        final String contextId = ShopKitProvider.getService(SearchScopeService.class)
                .registerToContext(scope, title, nameSpace, metrics);
        final Intent intent = this.cordova.getActivity().getIntent();
        // The intent is written back to the activity so that later reads of getIntent see the
        // context id returned by the service.
        intent.putExtra(SearchScopeService.INTENT_CONTEXT_ID, contextId);
        this.cordova.getActivity().setIntent(intent);
    }
}
