/*
 * Configures a skin whose primary color is transparent, built on the sky gradient skin. The status
 * bar color, action bar background and search background all come from getPrimaryColorId, so
 * overriding that one method recolors all three at once. The search bar style starts from the
 * parent's properties and only swaps the container's color and drawable. Separate rainbow-gradient
 * resources supply the action bar button and app bar backgrounds.
 */
package com.amazon.mShop.skin;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.google.common.base.Optional;

/**
 * Animated rainbow gradient skin with a transparent primary color.
 */
public class AnimatedRainbowGradientSkinConfig extends SkyGradientSkinConfig {

    AnimatedRainbowGradientSkinConfig(final String sessionId) {
        super(sessionId);
    }

    /**
     * Returns a color that is supposed to be the primary one and used also as a background color.
     */
    @Override
    protected int getPrimaryColorId() {
        return R.color.transparent;
    }

    @Override
    public Optional<Integer> getStatusBarColor() {
        return Optional.of(getPrimaryColorId());
    }

    @Override
    public int getActionBarBackground() {
        return getPrimaryColorId();
    }

    @Override
    public SearchBarStyleProperties getSearchBarStyle() {
        final SearchBarStyleProperties searchBarStyle = super.getSearchBarStyle();
        // The container color resolves through getSearchBackgroundColor to getPrimaryColorId, and
        // the container drawable is replaced as well; the parent's other style settings are left
        // as they were.
        searchBarStyle.setContainerBackgroundColorId(getSearchBackgroundColor());
        searchBarStyle.setContainerBackgroundResourceId(R.drawable.transparent_drawable);
        return searchBarStyle;
    }

    @Override
    public int getActionBarButtonBackground() {
        return R.drawable.animated_rainbow_gradient_action_bar_button_bg_drawable;
    }

    @Override
    public int getSearchBackgroundColor() {
        return getPrimaryColorId();
    }

    @Override
    public int getAppBarBackgroundColor() {
        return R.color.rainbow_gradient_appBar_bgColor;
    }
}
