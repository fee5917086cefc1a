/*
 * Builds an ordered list of app bar providers once, at construction, from flag treatments and from
 * whether bottom tabs are on. On each inflate it asks every provider, in that order, for an app
 * bar and adds the ones it gets to the container. For web contexts it records which providers
 * contributed a bar, keyed by the context, so isAppBarPresented can answer later. A lifecycle
 * listener registered in the constructor drops that record when a web activity is destroyed.
 */
package com.amazon.mShop.chrome.appbar;

import android.app.Activity;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.appbar.providers.CartSubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.ListAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.PackardAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.PantrySubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.SBDSubNavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.StrategicSubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.SubnavAppBarProvider;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.partner.ActivityLifecycleEventListener;
import com.amazon.mShop.partner.ActivityLifecycleEventSupplier;
import com.amazon.mShop.storemodes.service.StoreModesService;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AppBarServiceImpl implements AppBarService {

    @Inject
    PackardAppBarProvider mPackardAppBarProvider;

    @Inject
    SubnavAppBarProvider mSubnavAppBarProvider;

    @Inject
    StrategicSubnavAppBarProvider mStrategicSubnavAppBarProvider;

    @Inject
    CartSubnavAppBarProvider mCartSubnavAppBarProvider;

    @Inject
    SBDSubNavAppBarProvider mSBDSubNavAppBarProvider;

    @Inject
    ListAppBarProvider mListAppBarProvider;

    @Inject
    PantrySubnavAppBarProvider pantrySubnavAppBarProvider;

    /**
     * The order of this list is the order in which app bars are added to a container; it does not
     * change after the constructor.
     */
    private List<AppBarProvider> mProviders = new ArrayList<>();
    /**
     * Keyed by the web context passed to inflate; the values are provider simple class names, not
     * app bar names.
     */
    private Map<MShopWebMigrationContext, List<String>> mPresentedAppBars = new HashMap<>();
    private ActivityLifecycleEventListener mListener;

    public AppBarServiceImpl() {

        // Must run before anything below, because the provider fields it fills are read and added
        // to mProviders right after; without it they would still be null.
        ChromeComponentProvider.getComponent().inject(this);

        // Default to the addition of the subnav when weblab isn't enabled
        int strategicSubnav = GNOUtils.isBeta()
                ? R.id.STRATEGIC_SUBNAV_MIGRATION_BETA
                : R.id.STRATEGIC_SUBNAV_MIGRATION;
        int cartSubnav = GNOUtils.isBeta() ? R.id.SUBNAV_CART_BETA : R.id.SUBNAV_CART;
        int sbdSubnav = GNOUtils.isBeta() ? R.id.SUBNAV_SBD_BETA : R.id.SUBNAV_SBD;
        int pantrySubnav = R.id.PANTRY_SUBNAV;

        // With bottom tabs enabled, neither the strategic or plain subnav nor the cart subnav is
        // added; the SBD, Packard, List and Pantry steps below still run.
        if (!ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            // Passes false so this treatment is read without recording a trigger, unlike every
            // other check here. Either the strategic or the plain subnav provider is added, never
            // both.
            if (shouldEnableSubnav(strategicSubnav, false)) {
                mProviders.add(mStrategicSubnavAppBarProvider);
                mStrategicSubnavAppBarProvider.warmUpSubnavData();
            } else {
                mProviders.add(mSubnavAppBarProvider);
            }

            if (shouldEnableSubnav(cartSubnav, true)) {
                mProviders.add(mCartSubnavAppBarProvider);
                // The treatment is read again after shouldEnableSubnav triggered it; only T1 turns
                // auto-hide off, and T2 keeps the provider's default.
                if (Weblabs.getWeblab(cartSubnav).getTreatment().equals("T1")) {
                    mCartSubnavAppBarProvider.setAutoHide(false);
                }
                mCartSubnavAppBarProvider.warmUpSubnavData();
            }
        }

        if (shouldEnableSubnav(sbdSubnav, true)) {
            mProviders.add(mSBDSubNavAppBarProvider);
            mSBDSubNavAppBarProvider.warmUpSubnavData();
        }

        // Packard and List are always added. Example: non-beta, tabs off, strategic T1, cart T2,
        // SBD and Pantry C gives Strategic, Cart, Packard, List.
        mProviders.add(mPackardAppBarProvider);
        mProviders.add(mListAppBarProvider);
        if (shouldEnableSubnav(pantrySubnav, true)) {
            mProviders.add(pantrySubnavAppBarProvider);
            pantrySubnavAppBarProvider.warmUpSubnavData();
        }

        mListener = new ActivityLifecycleEventListener() {
            @Override
            public void onCreate(Activity activity) {
            }

            @Override
            public void onResume(Activity activity) {
            }

            @Override
            public void onPause(Activity activity) {
            }

            @Override
            public void onDestroy(Activity activity) {
                // Only web contexts are ever stored by inflate, so other activities are skipped;
                // removing the entry keeps the map from holding on to destroyed activities.
                if (WebUtils.isWebContext(activity)) {
                    mPresentedAppBars.remove(activity);
                }
            }
        };

        // Registered once per service instance and never removed in this class.
        ActivityLifecycleEventSupplier.INSTANCE.addActivityContextListener(mListener);
    }

    @Override
    public void inflate(AppBarContainer container, AppBarServiceContext context) {
        // Store-modes contexts get no app bars, and nothing is recorded for them.
        if (ShopKitProvider.getService(StoreModesService.class)
                .isStoreModesContext(context.getContext())) {
            return;
        }

        List<String> appBarList = new ArrayList<>();

        for (AppBarProvider provider : mProviders) {
            AppBar appBar = provider.createAppBar(context);
            // A provider declines by returning null, a bar with no view, or a bar that reports
            // itself not visible; only accepted bars are added and recorded.
            if (appBar != null && appBar.getView() != null && appBar.isVisible()) {
                container.addAppBar(appBar);
                // The provider's simple class name, for example "ListAppBarProvider", is the
                // string isAppBarPresented matches.
                appBarList.add(provider.getClass().getSimpleName());
            }
        }

        if (WebUtils.isWebContext(context.getContext())) {
            // put replaces any earlier list for the same context, so only the latest inflate pass
            // is remembered.
            mPresentedAppBars.put((MShopWebMigrationContext) context.getContext(), appBarList);
        }
    }

    @Override
    public boolean isAppBarPresented(Activity activityContext, String appBarSimpleName) {
        // Non-web activities, and web activities never inflated or already destroyed, all yield
        // false.
        if (WebUtils.isWebContext(activityContext)) {
            List<String> appbarList = mPresentedAppBars.get(activityContext);
            return (appbarList != null && appbarList.contains(appBarSimpleName));
        } else {
            return false;
        }
    }

    /**
     * trigger selects triggerAndGetTreatment over getTreatment. Only T1 and T2 enable, so C or any
     * other treatment returns false.
     */
    private static boolean shouldEnableSubnav(int weblab, boolean trigger) {
        Weblab weblabInstance = Weblabs.getWeblab(weblab);
        String treatment = trigger
                ? weblabInstance.triggerAndGetTreatment()
                : weblabInstance.getTreatment();

        return (treatment.equals("T1") || treatment.equals("T2"));
    }
}
