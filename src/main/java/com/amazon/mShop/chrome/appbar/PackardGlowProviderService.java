package com.amazon.mShop.chrome.appbar;

import android.content.Context;
import android.view.View;

import configurations.GlowBarStyle;

import javax.annotation.Nullable;

/**
 * This interface provides the public API for the Packard service
 */
public interface PackardGlowProviderService {
    /**
     * This method creates the Packard Location bar widget.
     *
     * @param context the application context
     * @param storeId the store ID to display
     */
    @Nullable View createPackardLocationBarWidget(Context context, String storeId);

    /**
     * This method creates the Packard Location bar widget.
     *
     * @param context the application context
     * @param storeId the store ID to display
     * @param style the style of the glow bar
     */
    @Nullable AppBar createPackardLocationBarWidget(Context context,
                                          @Nullable String storeId,
                                          GlowBarStyle style);
}
