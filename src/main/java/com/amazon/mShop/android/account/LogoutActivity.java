package com.amazon.mShop.android.account;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mShop.sso.SSOUtil;

/**
 * The account screens' sign-out: signs the user out as the app's other sign-out entries do
 * (account, cookies, the app's user) and closes.
 */
public class LogoutActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SSOUtil.getCurrentIdentityType().handleSSOLogout(this);
        }
        finish();
    }
}
