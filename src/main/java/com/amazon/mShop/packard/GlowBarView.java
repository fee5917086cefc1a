package com.amazon.mShop.packard;

import android.content.Context;

import com.amazon.mShop.packard.model.GlowViewModel;

/**
 * The bar that shows the glow (delivery location) of a page, driven by a {@link GlowViewController}.
 */
public interface GlowBarView {
    /**
     * @return the context of the page the bar is on.
     */
    Context getAppBarServiceContext();

    /**
     * @return the store the bar is shown for ("" for none).
     */
    String getStore();

    void setGlowViewModel(GlowViewModel viewModel);

    void onPostDataFetch();
}
