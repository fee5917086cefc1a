package com.amazon.mShop.rendering;

import android.os.Bundle;

import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.platform.navigation.api.state.Navigable;

/**
 * A navigable that shows nothing: the root of a stack whose pages are all pushed on top of it
 * (store modes' "HOME" stack), or a tab whose feature isn't available. It never intercepts pops.
 */
public class NoOpUiGenerator implements UiGenerator, Navigable {

    @Override
    public Bundle getParameters() {
        return null;
    }

    @Override
    public boolean interceptPop() {
        return false;
    }

    @Override
    public boolean interceptPopToRoot() {
        return false;
    }
}
