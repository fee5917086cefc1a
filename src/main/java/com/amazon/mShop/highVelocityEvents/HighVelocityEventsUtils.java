/*
 * Forwards each static call unchanged to a scope search controller. The controller is looked up
 * again on every call, from the HighVelocityEventService that ShopKitProvider returns. No state is
 * held here; the class only offers static entry points.
 */
package com.amazon.mShop.highVelocityEvents;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.hveLandingPageModule.api.HighVelocityEventService;
import com.amazon.mShop.hveLandingPageModule.api.ScopeSearchController;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * The search code's way to the high velocity event (HVE) landing pages' search scope: each call goes to the
 * scope search controller of the registered {@link HighVelocityEventService}.
 */
public final class HighVelocityEventsUtils {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private HighVelocityEventsUtils() {
    }

    private static ScopeSearchController controller() {
        // The result is not cached, so each call uses whatever controller the service returns at
        // that moment.
        return ShopKitProvider.getService(HighVelocityEventService.class).getScopeSearchController();
    }

    public static boolean isHighVelocityEventScopeEnabled(final String scope) {
        return controller().isHVESearchScopeEnabled(scope);
    }

    public static boolean isHighVelocityEventScopeEnabledForFragmentMigration() {
        return controller().isHVESearchScopeEnabledForMigration();
    }

    public static boolean isHighVelocityEventsSearchAlias(final String searchAlias) {
        return controller().isHVESearchAlias(searchAlias);
    }

    /**
     * The four strings reach the controller in the same order they are given here.
     */
    public static void addSearchScopedPage(final String scope, final String title, final String nameSpace,
            final String metrics) {
        controller().addSearchScopedPage(scope, title, nameSpace, metrics);
    }

    public static void addSearchScoping(final Context context, final Intent intent) {
        controller().addSearchScoping(context, intent);
    }

    /**
     * The controller names this step handlePreviousSearchInfo; the intent and the previous query
     * are passed through as they are.
     */
    public static void sendPreviousSearchInfo(final Intent searchAnalyticsIntent,
            final RetailSearchQuery previousSearchQuery) {
        controller().handlePreviousSearchInfo(searchAnalyticsIntent, previousSearchQuery);
    }
}
