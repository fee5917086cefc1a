package com.amazon.mShop.storemodes.action;

import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Goes back one page in the current navigation stack.
 */
public class StoreModesBackAction implements StoreModesAction {
	@Override
	public void execute() {
		ShopKitProvider.getService(NavigationService.class).pop(NavigationStackInfo.CURRENT, null);
	}
}
