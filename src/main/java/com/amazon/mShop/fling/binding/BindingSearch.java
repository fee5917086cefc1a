package com.amazon.mShop.fling.binding;

import com.amazon.mShop.fling.tutorial.popup.BaseDetector;
import com.amazon.mShop.fling.widget.SharedInterceptRelativeLayout;

/**
 * Bindings for the platform's search: the detector that notices completed searches for the tutorial.
 */
public interface BindingSearch {

    BaseDetector createSearchDetector(SharedInterceptRelativeLayout layout);
}
