/*
 * Holds six public, mutable binding references that FlingBindingManager keeps through setBinding
 * and returns from binding(); no constructor sets them, so each field stays null until a caller
 * assigns it.
 */
package com.amazon.windowshop.fling;

import com.amazon.windowshop.fling.binding.BindingMetrics;
import com.amazon.windowshop.fling.binding.BindingResources;
import com.amazon.windowshop.fling.binding.BindingSearch;
import com.amazon.windowshop.fling.binding.BindingStartup;
import com.amazon.windowshop.fling.binding.BindingTrayActions;
import com.amazon.windowshop.fling.binding.BindingUIViews;

public class FlingBinding {
    public BindingStartup bStartup;
    public BindingUIViews bUIViews;
    public BindingSearch bSearch;
    public BindingTrayActions bTrayActions;
    public BindingMetrics bMetrics;
    public BindingResources bResources;
}
