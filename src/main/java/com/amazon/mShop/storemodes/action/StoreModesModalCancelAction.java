/*
 * Dismisses a store-mode modal by asking the navigation service to delete the stack marked as
 * current, with null as the second argument.
 */
package com.amazon.mShop.storemodes.action;

import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.service.ShopKitProvider;

public class StoreModesModalCancelAction implements StoreModesAction {
	@Override
	public void execute() {
		ShopKitProvider.getService(NavigationService.class).deleteStack(NavigationStackInfo.CURRENT, null);
	}
}
