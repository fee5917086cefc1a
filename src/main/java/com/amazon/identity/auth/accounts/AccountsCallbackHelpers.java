package com.amazon.identity.auth.accounts;

import android.accounts.AccountManager;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

/**
 * Hands Android account manager answers on to a sign-in callback: an error keeps the account
 * manager's code and message (AccountManager.KEY_ERROR_CODE, e.g. ERROR_CODE_CANCELED), a result
 * that carries such a code is an error too, any other result is a success.
 */
final class AccountsCallbackHelpers {
    private AccountsCallbackHelpers() {
    }

    static void onAccountManagerError(final Callback callback, final int errorCode, final String errorMessage) {
        final Bundle error = new Bundle();
        error.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
        error.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
        callback.onError(error);
    }

    static void resultToSuccessOrError(final Callback callback, final Bundle result) {
        if (result != null && result.containsKey(AccountManager.KEY_ERROR_CODE)) {
            onAccountManagerError(callback, result.getInt(AccountManager.KEY_ERROR_CODE),
                    result.getString(AccountManager.KEY_ERROR_MESSAGE));
        } else {
            callback.onSuccess(result);
        }
    }
}
