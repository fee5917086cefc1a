package com.amazon.identity.auth.accounts;

import android.accounts.IAccountAuthenticatorResponse;
import android.os.Bundle;
import android.os.RemoteException;

import com.amazon.identity.auth.device.api.Callback;

/**
 * Binder stub that forwards AccountManager authenticator responses to the wrapped Callback.
 */
final class AccountAuthenticatorResponseHelper$1 extends IAccountAuthenticatorResponse.Stub {
   final Callback callback;

   AccountAuthenticatorResponseHelper$1(Callback callback) {
      this.callback = callback;
   }

   public final void onError(int errorCode, String errorMessage) throws RemoteException {
      AccountsCallbackHelpers.onAccountManagerError(this.callback, errorCode, errorMessage);
   }

   /**
    * A continuation carries no result, so the callback is not notified. It waits for onResult or
    * onError instead.
    */
   public final void onRequestContinued() throws RemoteException {
   }

   public final void onResult(Bundle result) throws RemoteException {
      AccountsCallbackHelpers.resultToSuccessOrError(this.callback, result);
   }
}
