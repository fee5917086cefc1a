package com.amazon.mShop.storemodes.subBars;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.PackardGlowProviderService;
import com.amazon.mShop.storemodes.StoreModesActivity;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Controller for the StoreMode's glow bar, responsible for setting up the glow bar appropriately
 * when the config has it enabled.  Adds a location bar widget to the container of each
 * MShopWebMigrationFragment when its view is created.
 */
public class StoreModesGlowBarController extends FragmentManager.FragmentLifecycleCallbacks
{

    /**
     * A null activity registers nothing. The true flag registers the callbacks recursively, so
     * fragments in child fragment managers also get a glow bar.
     */
    public void registerFragmentLifeCycleCallbacks(final StoreModesActivity activity)
    {
        if (activity != null)
        {
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks()
            {
                @Override
                public void onFragmentViewCreated(final FragmentManager fm, final Fragment fragment, View v, Bundle savedInstanceState)
                {
                    super.onFragmentViewCreated(fm, fragment, v, savedInstanceState);

                    // Only web migration fragments expose the container the bar attaches to. Every
                    // other fragment is ignored.
                    if (fragment instanceof MShopWebMigrationFragment)
                    {
                        FrameLayout container = ((MShopWebMigrationFragment) fragment).getContainer();
                        createStoreModesGlowBar(activity, container);
                    }
                }
            }, true);
        }
    }

    /**
     * Creates a location bar widget for a given container, if displaying the glow bar is enabled
     * for the current store.
     * 
     * @param container - The container that the app bar should be attached to.
     */
    void createStoreModesGlowBar(Context context, final FrameLayout container)
    {
        // Check if the glow bar is disabled for the current store
        if (isGlowBarEnabled())
        {
            PackardGlowProviderService pkg = ShopKitProvider.getService(PackardGlowProviderService.class);
            // Without the glow provider service no bar is created, and nothing reports it.
            if (pkg != null) {
                final StoreConfig config = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
                //If the context is null, get the context from the container
                if (context == null) {
                    // This falls back to the container's context, so container must be non-null
                    // when no context is passed.
                    context = container.getContext();
                }

                // A missing config passes a null store name to the widget factory.
                final String storeName = config != null ? (String) config.getValue("storeName") : null;
                final StoreModesGlowBarStyle storeModesGlowBarStyle = new StoreModesGlowBarStyle();
                final AppBar glowBar = pkg.createPackardLocationBarWidget(context, storeName, storeModesGlowBarStyle);

                // Only an MShopWebViewContainer can host the bar. For any other container the
                // created bar is dropped.
                if (container instanceof MShopWebViewContainer && glowBar != null)
                {
                    ((MShopWebViewContainer) container).addAppBar(glowBar.getView());
                }
            }
        }
    }

    /**
     * Checks if glow bar is enabled for the current store.
     *
     * @return true if glow bar is enabled, false if it is disabled.
     */
    private boolean isGlowBarEnabled()
    {
        final StoreConfig  config   = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
        // The bar is enabled unless the key is present and true. A missing key or missing config
        // defaults to enabled.
        final boolean      disabled = StoreConfigUtils.getBooleanForKey("glowBarIsDisabled", config, false);

        return !disabled;
    }

}
