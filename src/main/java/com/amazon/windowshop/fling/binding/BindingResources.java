package com.amazon.windowshop.fling.binding;

/**
 * Bindings for fetching resources.
 * 
 * Resources can have different ids for the same value in tablet and mobile. In this case, fetching the
 * resource id will call this class.
 */
public interface BindingResources
{
    /**
     * Returns the platform's id for the shared intercept layout.
     */
    public int getResourceIdSharedInterceptLayout();
}
