package com.amazon.mShop.android.util;

import android.view.ViewGroup;

/**
 * General layout-related utility functions.
 */
public final class LayoutUtils {

	/**
	 * Gets a layout parameters object that causes a view to fill its parent in
	 * both dimensions.
	 * 
	 * @return the layout parameters
	 */
	 public static ViewGroup.LayoutParams fillBoth() {
	      // FILL_PARENT is the older name of MATCH_PARENT and has the same value.
	      return new ViewGroup.LayoutParams(
	          ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	    }
}
