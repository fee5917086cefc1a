/*
 * On sign-out, logs the event and asks the Localization service to save customer preferences.
 * Sign-in and user updates trigger nothing. The service is looked up at the moment of each
 * sign-out, so the listener keeps no reference to it.
 */
package com.amazon.mShop.localization;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

/**
 * A user listener which requests saving the customer preferences when the user signs out
 */
public class LocalizationUserListener implements UserListener {
    private static final String TAG = LocalizationUserListener.class.getSimpleName();

    @Override
    public void userSignedOut() {
        DebugUtil.Log.i(TAG, "userSignedOut received: updating customer preference in SEMBU");
        ShopKitProvider.getService(Localization.class).requestToSaveCustomerPreferences();
    }

    @Override
    public void userSignedIn(final User newUser) {
    	// No-op
    }

    @Override
    public void userUpdated(final User updatedUser) {
    	// No-op
    }
}
