/*
 * Wraps a single PackardAppBarProvider, hands it the store id and builds a new
 * AppBarServiceContextImpl from the caller's context on each call. A result is returned only when
 * the created bar exists, has a view and reports itself visible; otherwise the call returns null.
 * The store id set on the provider persists between calls, because the same provider instance is
 * reused.
 */
package com.amazon.mShop.chrome.appbar;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.chrome.appbar.providers.PackardAppBarProvider;

import configurations.GlowBarStyle;

import javax.annotation.Nullable;

/**
 * This class provides the public API for the Packard service
 */
public class PackardGlowProviderServiceImpl implements PackardGlowProviderService {

    /**
     * Holds the last non-null store id passed in; a null argument leaves it unchanged.
     */
    private String storeId = "";
    /**
     * Created once in the constructor, so a store set by one call stays in effect for later calls.
     */
    private PackardAppBarProvider mPackardProvider;

    public PackardGlowProviderServiceImpl() {
        mPackardProvider = new PackardAppBarProvider();
    }

    /**
     * Sets no store, so the bar uses whatever store an earlier call left on the provider, or "" if
     * no call has set one.
     */
    @Deprecated
    @Nullable
    public View createPackardLocationBarWidget(Context context) {
        AppBarServiceContext appBarServiceContext = new AppBarServiceContextImpl(context);
        final AppBar packardAppBar = mPackardProvider.createAppBar(appBarServiceContext);
        if (packardAppBar == null || packardAppBar.getView() == null || !packardAppBar.isVisible()) {
            return null;
        }

        return packardAppBar.getView();
    }

    @Override
    @Nullable
    public View createPackardLocationBarWidget(Context context, String storeId) {
        if (storeId != null) {
            this.storeId = storeId;
        }
        // setStore ignores null, so passing null keeps the provider's previous store.
        mPackardProvider.setStore(storeId);
        AppBarServiceContext appBarServiceContext = new AppBarServiceContextImpl(context);
        final AppBar packardAppBar = mPackardProvider.createAppBar(appBarServiceContext);
        if (packardAppBar == null || packardAppBar.getView() == null || !packardAppBar.isVisible()) {
            return null;
        }

        return packardAppBar.getView();
    }

    @Override
    public AppBar createPackardLocationBarWidget(Context context,
                                                 @Nullable String storeId,
                                                 GlowBarStyle style) {
        if (storeId != null) {
            this.storeId = storeId;
        }
        mPackardProvider.setStore(storeId);
        AppBarServiceContext appBarServiceContext = new AppBarServiceContextImpl(context);
        // The styled overload builds the bar directly with the style and does not go through the
        // provider's skin-gradient check.
        final AppBar packardAppBar = mPackardProvider.createAppBar(appBarServiceContext, style);
        if (packardAppBar == null || packardAppBar.getView() == null || !packardAppBar.isVisible()) {
            return null;
        }

        // Returns the AppBar itself rather than its view, so callers also get its position and
        // visibility.
        return packardAppBar;
    }
}
