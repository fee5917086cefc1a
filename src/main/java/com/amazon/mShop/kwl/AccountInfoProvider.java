/*
 * Asynchronous contract that delivers the parent and child account identifiers, through a success
 * callback only.
 */
package com.amazon.mShop.kwl;

import android.content.Context;

interface AccountInfoProvider {

    void getAccountInfo(Context context, Callback callback);

    interface Callback {
        void onSuccess(AccountInfo info);
    }

    class AccountInfo {
        String parentAccount;
        String childAccount;
    }
}
