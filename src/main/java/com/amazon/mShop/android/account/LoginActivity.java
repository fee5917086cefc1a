package com.amazon.mShop.android.account;

import com.amazon.mShop.sso.DistributedSSOLoginActivity;

/**
 * The account screens' sign-in: the app's sign-in screen (one sign-in through the app's sign-in
 * service, which records the user, cookies and notifications).
 */
public class LoginActivity extends DistributedSSOLoginActivity {
}
