package com.amazon.mShop.rendering;

import android.os.Bundle;

import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.platform.navigation.api.state.NavigationLocation;

/**
 * Helpers for the fragments that navigation locations show.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * The UI parameters of the location's screen ("ui.transition", "ui.content.style", ...): those
     * of its generator, or an empty bundle when the location has none, so callers can read a
     * parameter without checking.
     */
    public static Bundle getBundleFromNavigationLocation(final NavigationLocation location) {
        if (location != null && location.getNavigable() instanceof UiGenerator) {
            final Bundle parameters = ((UiGenerator) location.getNavigable()).getParameters();
            if (parameters != null) {
                return parameters;
            }
        }
        return new Bundle();
    }
}
