package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.map.reactnative.MAPAccountSwitcherLogic;

/**
 * The phone app's account switcher. The app's active account is the one mapped to the current
 * marketplace's auth pool (see {@link SSOUtil#getCurrentAccountFromDisk}), so the switch moves that
 * mapping; the app then takes the new account as its signed-in user, as after a sign-in.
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
     * Makes the account the app's active one; the activity carries out the app's post sign-in
     * steps (user, cookies, customer info) for it. Switching to the active account does nothing.
     */
    public void setActiveAccount(final String targetCID, final Activity activity) {
        if (TextUtils.equals(targetCID, getActiveAccount())) {
            return;
        }
        setActiveAccount(targetCID);
        final Bundle result = new Bundle();
        result.putString("com.amazon.dcp.sso.property.account.acctId", targetCID);
        new SSOLoginHelper(activity).onSuccess(result);
    }
}
