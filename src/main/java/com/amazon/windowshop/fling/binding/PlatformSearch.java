/*
 * Supplies the platform's search detector; each call builds a new SearchCompletionDetector around
 * the given intercept layout, so every caller gets its own detector rather than a shared one.
 */
package com.amazon.windowshop.fling.binding;

import com.amazon.windowshop.fling.tutorial.popup.BaseDetector;
import com.amazon.windowshop.fling.tutorial.popup.SearchCompletionDetector;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;

/**
 * Platform specific search action implementations
 */
public class PlatformSearch implements BindingSearch
{
    /*
     * (non-Javadoc)
     * @see com.amazon.windowshop.fling.binding.BindingSearch#createSearchDetector(com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout)
     */
    @Override
    public BaseDetector createSearchDetector(SharedInterceptRelativeLayout interceptLayout) {
        return new SearchCompletionDetector(interceptLayout);
    }
}
