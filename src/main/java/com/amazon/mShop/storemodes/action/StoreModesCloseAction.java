/*
 * Closes the current store mode when its close button is tapped. It passes the current store
 * config, a caller tag made from the class name and a close-button egress reason to the
 * controller.
 */
package com.amazon.mShop.storemodes.action;

import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants;
import com.amazon.mShop.storemodes.controller.StoreModesController;

public class StoreModesCloseAction implements StoreModesAction {
	@Override
	public void execute() {
		// The tag becomes "StoreModesCloseAction_Execute".
		StoreModesController.getInstance().closeStoreModesNavigationGroup(StoreModesConfigManager.getInstance().getCurrentStoreConfig(), false, getClass().getSimpleName() +
				"_Execute", StoreConfigConstants.StoreModesEgressReasonTrackingType.StoreModesEgressReasonTrackingTypeTappedOnCloseButton);
	}
}
