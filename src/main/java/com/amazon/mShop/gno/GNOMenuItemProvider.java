/*
 * Abstract base for menu providers, holding a list of drawer items plus two registries keyed by
 * link tree item type: one for handlers and one for their custom data classes. Subclasses register
 * types through addHandlerForType, which fills both maps under the same key so getItemTypeHandler
 * and getCustomDataClazz stay paired. Injection happens in the base constructor, so the injected
 * services are set before any subclass constructor body runs.
 */
package com.amazon.mShop.gno;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.gno.linktree.LinkTreeDataNode;
import com.amazon.mShop.gno.linktree.LinkTreeMenuItemHandler;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

@Deprecated
public abstract class GNOMenuItemProvider {
	@Inject
	protected FireDeviceContextService mFireDeviceContextService;
	@Inject
	protected Localization mLocalization;

	protected Map<LinkTreeDataNode.ItemType, LinkTreeMenuItemHandler> mItemTypeHandlerMap = new HashMap<LinkTreeDataNode.ItemType , LinkTreeMenuItemHandler>();
	protected Map<LinkTreeDataNode.ItemType, Class> mCustomDataClazzMap = new HashMap<LinkTreeDataNode.ItemType, Class>();
	protected Collection<GNODrawerItem> mItems = new ArrayList<GNODrawerItem>();

	protected AIVGNOMenuItemProvider mAIVMenuItemProvider;

	public GNOMenuItemProvider() {
		ChromeShopkitModule.getSubcomponent().inject(this);
		mAIVMenuItemProvider = new AIVGNOMenuItemProvider();
	}

	/**
	 * Adds a new item to the item handler map
	 * @param menuItemType the menu item type
	 * @param menuItemHandler the handler for the type
	 * @param customDataClazz the custom data class for the type
	 */
	protected <T> void addHandlerForType(LinkTreeDataNode.ItemType menuItemType, LinkTreeMenuItemHandler<T> menuItemHandler, Class<T> customDataClazz) {
		// A duplicate type is rejected before either map is written, which keeps both maps in step
		// and leaves one handler per type.
		if (mItemTypeHandlerMap.containsKey(menuItemType)) {
			throw new IllegalArgumentException("This menu type handler has been added already: " +  menuItemType);
		}

		mItemTypeHandlerMap.put(menuItemType, menuItemHandler);
		mCustomDataClazzMap.put(menuItemType, customDataClazz);
	}

	/**
	 * Appends rather than replaces, so adding the same items twice lists them twice.
	 */
	public void addItems(final Collection<GNODrawerItem> items) {
		mItems.addAll(items);
	}

	/**
	 * Returns the live collection itself, so changes made by a caller show up in this provider.
	 */
	public Collection<GNODrawerItem> getItems() {
		return mItems;
	}

	public Class getCustomDataClazz(LinkTreeDataNode.ItemType itemType) {
		return mCustomDataClazzMap.get(itemType);
	}

	public LinkTreeMenuItemHandler getItemTypeHandler(LinkTreeDataNode.ItemType itemType) {
		return mItemTypeHandlerMap.get(itemType);
	}

	protected GNODrawerItemSimple.GNOItemOnClickListener navigateOnClick(final AppNavigator.Target target) {
		// Passes null as the params map to navigate.
		return navigateOnClick(target, null);
	}

	protected GNODrawerItemSimple.GNOItemOnClickListener navigateOnClick(final AppNavigator.Target target, final Map<String, ?> params) {
		return new GNODrawerItemSimple.GNOItemOnClickListener() {
			@Override
			public void onClick(AmazonActivity callingActivity, GNODrawer drawer) {
				// The target and params are captured when the listener is built, and navigation
				// happens only when an item is clicked, from the calling activity.
				AppNavigator.navigate(callingActivity, target, params);
			}
		};
	}
}
