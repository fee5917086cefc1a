/*
 * Overrides a menu item's visibility and title using the ingress controller of the optional campus
 * instant pickup service. When that service is absent, the item is hidden and the remote title is
 * kept. The constructor injects the service field itself, so instances work when created with new.
 */
package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.menu.rdc.model.Visibility;
import com.amazon.mShop.menu.rdc.processor.DefaultMenuItemOverride;
import com.amazon.shopkit.runtime.OptionalService;

import javax.inject.Inject;

/**
 * The implementation of MenuItemOverride for campus instant pickup.
 * Visibility and title of the menu item come from CIP's Ingress Controller.
 */
public class CampusInstantPickupMenuItemOverride extends DefaultMenuItemOverride {

    @Inject
    OptionalService<CampusInstantPickupService> mCampusInstantPickupService;


    public CampusInstantPickupMenuItemOverride() {
        // Must complete before either override method runs, since both of them dereference
        // mCampusInstantPickupService.
        ChromeShopkitModule.getSubcomponent().inject(this);
    }

    @Override
    public Visibility getOverrideVisibility(Visibility remoteVisibility) {

        // remoteVisibility is ignored. The item is ALWAYS_VISIBLE only when the service is present
        // and the controller reports it as visible; every other case gives INVISIBLE.
        if (mCampusInstantPickupService.isPresent()
                && mCampusInstantPickupService.get().getCipIngressController().getIngressVisibility()) {
            return Visibility.ALWAYS_VISIBLE;
        }

        return Visibility.INVISIBLE;
    }

    @Override
    public String getOverrideText(String remoteText) {
        // The service's presence alone decides the result. The controller's title is returned as
        // is, with no fallback to remoteText if that title is null or empty.
        if (mCampusInstantPickupService.isPresent()) {
            return mCampusInstantPickupService.get().getCipIngressController().getIngressTitle();
        }
        return remoteText;
    }
}
