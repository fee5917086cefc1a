/*
 * Turns account manager answers arriving over binder into calls on a Callback: an error goes to
 * onError with its code and message, and a result bundle carrying an error code also counts as an
 * error.
 */
package com.amazon.identity.auth.accounts;

import android.accounts.IAccountAuthenticatorResponse;
import android.os.Bundle;
import android.os.RemoteException;
import com.amazon.identity.auth.device.api.Callback;

/**
 * Holds the authenticator response that hands AccountManager answers to a Callback.
 */
final class AccountAuthenticatorResponseHelper {

   static final class CallbackResponse extends IAccountAuthenticatorResponse.Stub {
      final Callback callback;

      CallbackResponse(Callback callback) {
         this.callback = callback;
      }

      public final void onError(int errorCode, String errorMessage) throws RemoteException {
         AccountsCallbackHelpers.onAccountManagerError(this.callback, errorCode, errorMessage);
      }

      /**
       * Nothing reaches the callback until the request ends with a result or an error.
       */
      public final void onRequestContinued() throws RemoteException {
      }

      public final void onResult(Bundle result) throws RemoteException {
         AccountsCallbackHelpers.resultToSuccessOrError(this.callback, result);
      }
   }
}
