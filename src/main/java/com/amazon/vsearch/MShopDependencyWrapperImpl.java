package com.amazon.vsearch;

import com.amazon.vsearch.modes.mshop.MShopDependencyWrapper;

/**
 * The shopping app's side of MShopDependencyWrapper.
 */
public class MShopDependencyWrapperImpl implements MShopDependencyWrapper {
}
