/*
 * Reacts to the outcome of a sign-in. On error it cancels and closes the hosting activity. On
 * success it records SSO state, clears web caches and maps the new account, then either restarts
 * the app or checks the login and leaves the screen. The two flags fixed at construction choose
 * which of these paths success takes.
 */
package com.amazon.windowshop.account;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.web.WebUtils;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.windowshop.home.HomeActivity;

/**
 * Handles the login result response for MAPLoginActivity
 *
 */
public class GenericSSOResultHandler extends SSOResultHandler
{

    private final Activity mActivity;
    /**
     * When true, success restarts the app and error clears the checked-welcome flag.
     */
    private final boolean mRegisterOverrideAccount;
    /**
     * Only read when mRegisterOverrideAccount is false; it sends the user home instead of
     * finishing the activity.
     */
    private final boolean mForceGoHome;

    GenericSSOResultHandler(Activity activity, boolean registerOverrideAccount, boolean forceGoHome)
    {
        this.mActivity = activity;
        mRegisterOverrideAccount = registerOverrideAccount;
        mForceGoHome = forceGoHome;
    }

    @Override
    public void onError(Bundle errorBundle)
    {
        super.onError(errorBundle);

        if (mRegisterOverrideAccount)
        {
            SSO.setCheckedWelcome(false);
        }

        mActivity.setResult(Activity.RESULT_CANCELED);
        mActivity.finish();
    }

    @Override
    public void onSuccess(Bundle successBundle)
    {
        super.onSuccess(successBundle);

        SSO.setLoginTriggeredFromApp(true);
        SSO.setCheckedWelcome(true);

        // Clear WebView caches
        WebUtils.clearAllWebViewCaches();

        // The account id from the result bundle feeds both the key mapping and the name lookup
        // below.
        String mAmazonAccount = successBundle.getString("com.amazon.dcp.sso.property.account.acctId");
        SSO.addAccountCustomKeyMapping(mAmazonAccount);
        SSO.getFullNameFromCustomerAttribute(mAmazonAccount);

        if (mRegisterOverrideAccount)
        {
            OneClickController.resetOneClickAutoActivationOnFirstSignIn();
            AccountCookieSyncManager.syncAndWait(mActivity, true);
            AppUtils.restartApp();
        }
        else
        {
            new MShopCheckLogin(mActivity).checkLogin();

            if (mForceGoHome)
            {
                HomeActivity.goHome(mActivity);
            }
            else
            {
                // Other activities are left open with no result set.
                if (mActivity instanceof MAPLoginActivity)
                {
                    // We are only expecting this result code for the MAPLoginActivity
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            }
        }
    }
}
