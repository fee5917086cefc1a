package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.debug.DebugSettingsActivity;

import java.util.Collection;

public class GNOConsolidatedMenuItemProviderDebug extends GNOMenuItemProviderDebug
{
	public GNOConsolidatedMenuItemProviderDebug(Context context)
	{
		super(context);
		this.buildItems(context);
	}

	/**
	 * Flattens the debug tree. Only the first top-level node's children are kept, placed in one
	 * "devs" group after a debug settings entry. If the tree is empty, the parent's items stay as
	 * they were.
	 */
	private void buildItems(Context context) {
		// Take the children of the first node of the debug tree
        final Collection<GNODrawerItem> items = super.getItems();
		if (null != items && !items.isEmpty()) {
			Collection<GNODrawerItem> children = items.iterator().next().getChildren();
			// build a "devs" group holding a debug settings item followed by those children
			GNODrawerItemSecondLevelGroup.Builder debugItemBuilder = (GNODrawerItemSecondLevelGroup.Builder)GNODrawerItemSecondLevelGroup.builder(context, "devs").withText(R.string.debug_title);
			debugItemBuilder.withChild(GNODrawerItemSimple.builder(context, "android:debug").withText(R.string.debug_title)
                    .withListener(this.startActivity(DebugSettingsActivity.class)).build());
			debugItemBuilder.withChildren(children);
			// This replaces everything the parent built, so mItems ends with exactly one entry.
			mItems.clear();
			mItems.add(debugItemBuilder.build());
		}
	}
}
