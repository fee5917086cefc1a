package com.amazon.windowshop.fling.binding;

import com.amazon.windowshop.fling.tutorial.popup.BaseDetector;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;

/**
 * Bindings for performing search actions
 */
public interface BindingSearch
{
    /**
     * Create a search detector for the platform.
     */
    BaseDetector createSearchDetector(SharedInterceptRelativeLayout interceptLayout);
}
