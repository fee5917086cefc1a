package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.map.reactnative.MAPAccountSwitcherLogic;
import com.amazon.mShop.model.auth.User;

/**
 * The phone app's account switcher. The app's active account is the one mapped to the current
 * marketplace's auth pool (see {@link SSOUtil#getCurrentAccountFromDisk}), so the switch moves that
 * mapping.
 */
public class MShopMAPAccountSwitcherLogic extends MAPAccountSwitcherLogic {

    public MShopMAPAccountSwitcherLogic(final Context context) {
        super(context, new MAPAccountManager(context), new MultipleAccountManager(context));
    }

    @Override
    protected String getCustomAccountMappingKey() {
        return SSOUtil.CUSTOM_KEY_PREFIX + SSOUtil.getAuthPoolForCurrentMarketplace();
    }

    /**
     * Makes the account the app's active one and its signed-in user, as a sign-in does. Switching
     * to the active account does nothing.
     */
    public void setActiveAccount(final String targetCID, final Activity activity) {
        if (TextUtils.equals(targetCID, getActiveAccount())) {
            return;
        }
        setActiveAccount(targetCID);
        DirectedIdProvider.setCachedDirectedId(targetCID);
        SSOUtil.setPreviouslySeenAmazonAccount(activity, targetCID);
        User.userSignedIn(new User(SSOUtil.getFullNameFromCustomerAttribute(targetCID)));
    }
}
