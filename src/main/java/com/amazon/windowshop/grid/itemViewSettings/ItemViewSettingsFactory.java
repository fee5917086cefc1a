/*
 * Builds the item cell settings for a context by reading the screen size class and orientation
 * from its configuration, then constructing an ItemViewSettings from that same context.
 */
package com.amazon.windowshop.grid.itemViewSettings;

import android.content.Context;
import android.content.res.Configuration;

public class ItemViewSettingsFactory {
	public static ItemViewSettings createItemViewSettings(Context context) {
		boolean isTablet = false;
		boolean isLandscape = false;
		// Masking keeps only the size-class bits of screenLayout, so the XLARGE check ignores the
		// other layout flags packed in that field.
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			isTablet = true;
		if (Configuration.ORIENTATION_LANDSCAPE == context.getResources()
				.getConfiguration().orientation)
			isLandscape = true;
		
		// The context must be an Activity, because ItemViewSettings casts it to one while reading
		// the device DPI.
		return new ItemViewSettings(context);
	}
}
