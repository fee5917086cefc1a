/*
 * Gives static access to the app's ApplicationInformation service, looked up from ShopKitProvider
 * on every call, with no instances of the holder.
 */
package com.amazon.mShop.sunsetting.utils;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.platform.service.ShopKitProvider;

public final class ApplicationInformationProvider {

    private ApplicationInformationProvider() {
    }

    public static ApplicationInformation getApplicationInformation() {
        return ShopKitProvider.getService(ApplicationInformation.class);
    }
}
