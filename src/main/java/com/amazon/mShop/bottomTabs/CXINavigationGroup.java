package com.amazon.mShop.bottomTabs;

import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.cart.web.WebCartFragmentGenerator;
import com.amazon.mShop.home.web.GatewayFragmentGenerator;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.NoOpUiGenerator;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mShop.web.MShopWebMeTabFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Creates a navigation group with tabs.
 */
class CXINavigationGroup {
    private static final String TAG = CXINavigationGroup.class.getSimpleName();

    /**
     * Each call registers a whole new group with its own fresh generators, so callers that rebuild
     * the group (such as NavigationGroupCreator) get new tab content rather than reused instances.
     */
    static void create() {
        NavigationOrigin navigationOrigin = new NavigationOrigin(CXINavigationGroup.class);
        NavigationService navService = ShopKitProvider.getService(NavigationService.class);
        // Runs before BottomTabStack.NAME is first read below, so createNavigationGroup and
        // switchLocation both use whatever name this call leaves in place.
        BottomTabStack.generateNewGroupName();
        // Read once and passed to both marketplace-dependent builders, so the Me and hamburger
        // tabs always decide on the same marketplace.
        String obfuscatedId = ShopKitProvider.getService(Localization.class)
                .getCurrentMarketplace().getObfuscatedId();
        // Guava's ImmutableMap.of throws if any value is null or two keys are equal, so every tab
        // builder must return a non-null generator and the four BottomTabStack names must differ.
        navService.createNavigationGroup(
                BottomTabStack.NAME,
                ImmutableMap.of(
                        BottomTabStack.HOME.name(), createGatewayFragmentGenerator(),
                        BottomTabStack.ME.name(), getMeTabFragmentGenerator(
                                obfuscatedId),
                        BottomTabStack.CART.name(), new WebCartFragmentGenerator(),
                        BottomTabStack.HAMBURGER.name(),
                        getHamburgerTabFragmentGenerator(obfuscatedId)
                ),
                BottomTabStack.HOME.name(),
                navigationOrigin,
                new NavigationStateChangeResultHandler() {
                    @Override
                    public void onSuccess(@Nullable Bundle result) {
                        Log.v(TAG, String.format(
                                Locale.US,
                                "Created navigation group: %s, stack %s",
                                BottomTabStack.NAME,
                                BottomTabStack.HOME
                        ));
                    }

                    @Override
                    public void onError(@Nullable Exception exception) {
                        Log.e(TAG, String.format(
                                Locale.US,
                                "Failed to create navigation group: %s, stack: %s",
                                BottomTabStack.NAME,
                                BottomTabStack.HOME
                        ), exception);
                    }
                }
        );
        // Called straight after createNavigationGroup rather than from its onSuccess handler, so
        // the switch does not wait for the create result and is attempted even if creation reports
        // an error.
        navService.switchLocation(
                new NavigationStackInfo(
                        BottomTabStack.NAME,
                        BottomTabStack.HOME.name()
                ),
                navigationOrigin,
                new NavigationStateChangeResultHandler() {
                    @Override
                    public void onSuccess(@Nullable Bundle result) {
                        Log.v(TAG, String.format(
                                Locale.US,
                                "Switched to navigation group: %s, stack: %s",
                                BottomTabStack.NAME,
                                BottomTabStack.HOME
                        ));
                    }

                    @Override
                    public void onError(@Nullable Exception exception) {
                        Log.e(TAG, String.format(
                                Locale.US,
                                "Failed to switch to navigation group: %s, stack: %s",
                                BottomTabStack.NAME,
                                BottomTabStack.HOME
                        ), exception);
                    }
                }
        );
    }

    /**
     * Creates a FragmentGenerator for SSNAP feature.
     *
     * @param targetFeatureLaunchPoint The tab panel identifier of the FragmentGenerator to be
     * pushed.
     * @return The FragmentGenerator to launch the target SSNAP tab.
     */
    private static Navigable getSSnapFragmentGenerator(final String targetFeatureLaunchPoint) {
        // The service is looked up on every call, so its availability is checked separately for
        // each tab that uses SSNAP.
        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        // When SSNAP is unavailable a NoOpUiGenerator is returned instead, which keeps a non-null
        // value for the tab map above.
        if (ssnapService.isAvailable()) {
            // The launch bundle is fixed; only the launch point differs per tab, "dashboard_tab"
            // for Me and "explore_tab" for hamburger.
            final FeatureLaunchParameters params = new FeatureLaunchParameters
                    .Builder()
                    .launchBundle("mshopappxhubjs")
                    .launchPoint(targetFeatureLaunchPoint)
                    .build();
            return ssnapService.getLaunchManager().fragmentGeneratorForFeature(params);
        }
        return new NoOpUiGenerator();
    }

    /**
     * Creates a FragmentGenerator for gateway feature.
     *
     * @return The FragmentGenerator for gateway feature.
     */
    private static FragmentGenerator createGatewayFragmentGenerator() {
        // Replaces the shared instance on every create, so a recreated group gets a new gateway
        // generator and getInstance returns exactly the object just set.
        GatewayFragmentGenerator.setInstance(new GatewayFragmentGenerator());
        return GatewayFragmentGenerator.getInstance();
    }

    /**
     * Provides the FragmentGenerator for the me tab based on marketplace.
     * @return FragmentGenerator for the me tab.
     */
    static Navigable getMeTabFragmentGenerator(final String marketplaceId) {
        // Comparing from the literal side means a null id takes the SSNAP branch. Example: the
        // matching id gives a web Me tab; any other id, null included, gives SSNAP
        // "dashboard_tab".
        if ("AAHKV2X7AFYLW".equals(marketplaceId)) {
            return new MShopWebMeTabFragmentGenerator(
                    NavigationParameters.get(
                            "https://www.shop.example/gp/mytab"
                    )
            );
        } else {
            return getSSnapFragmentGenerator("dashboard_tab");
        }
    }

    /**
     * Provides the FragmentGenerator for the hamburger tab based on marketplace.
     * @return FragmentGenerator for the hamburger tab.
     */
    static Navigable getHamburgerTabFragmentGenerator(final String marketplaceId) {
        // Uses the same marketplace test as the Me tab: the matching id gets a web page generator,
        // and any other id, including null, gets SSNAP with launch point "explore_tab".
        if ("AAHKV2X7AFYLW".equals(marketplaceId)) {
            return new MShopWebFragmentGenerator(
                    NavigationParameters.get(
                            "https://www.shop.example/gp/cb"
                    )
            );
        } else {
            return getSSnapFragmentGenerator("explore_tab");
        }
    }
}
