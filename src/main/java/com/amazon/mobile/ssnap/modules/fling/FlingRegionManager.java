/*
 * Registers FlingRegion under the React name "FlingRegion", reusing ReactViewManager except that
 * each created view is a FlingRegion.
 */
package com.amazon.mobile.ssnap.modules.fling;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewManager;

public class FlingRegionManager extends ReactViewManager {
    public static final String REACT_CLASS = "FlingRegion";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public FlingRegion createViewInstance(ThemedReactContext context) {
        return new FlingRegion(context);
    }
}
