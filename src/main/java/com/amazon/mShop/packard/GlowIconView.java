package com.amazon.mShop.packard;

/**
 * The action bar icon that shows the glow (delivery location) instead of the bar, driven by a
 * {@link GlowViewController}.
 */
public interface GlowIconView {
    void setViewController(GlowViewController controller);

    void setVisibility(boolean visible, GlowViewController controller);

    void onPostDataFetch();
}
