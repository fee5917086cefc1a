/*
 * Stand-in for the device sign-in service's account manager (com.amazon.dcp.sso), which no package
 * registry serves. It reads the device's maker account (type "com.amazon.account") through
 * Android's AccountManager.
 */
package com.amazon.dcp.sso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/** The device's maker account and the data kept with it (e.g. the device name). */
public class AmazonAccountManager {
    private static final String ACCOUNT_TYPE = "com.amazon.account";

    private final AccountManager mAccountManager;

    public AmazonAccountManager(Context context) {
        mAccountManager = AccountManager.get(context);
    }

    /** The device's maker account, or null when there is none. */
    public Account getAmazonAccount() {
        final Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : accounts[0];
    }

    public boolean hasAmazonAccount() {
        return getAmazonAccount() != null;
    }

    public String getUserData(Account account, String key) {
        return mAccountManager.getUserData(account, key);
    }
}
