/*
 * Splits into asynchronous operations and synchronous queries. Each asynchronous operation takes a
 * Callback and also returns a MAPFuture of a result Bundle. Each query reads which accounts,
 * identified by directed id strings, are registered.
 */
package com.amazon.identity.auth.accounts;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.identity.auth.device.api.SigninOption;

import java.util.Set;

/**
 * The account operations behind {@link com.amazon.identity.auth.device.api.MAPAccountManager}.
 */
public interface AccountManagerDefinition {

    MAPFuture<Bundle> registerAccountWithUI(Activity activity, SigninOption signinOption, Bundle options, Callback callback);

    MAPFuture<Bundle> registerAccount(RegistrationType type, Bundle registrationData, Callback callback);

    MAPFuture<Bundle> deregisterAccount(String directedId, Callback callback);

    MAPFuture<Bundle> confirmCredential(Activity activity, String directedId, Bundle options, Callback callback);

    MAPFuture<Bundle> bootStrapSSO(Callback callback);

    /**
     * In CentralAccountManagerCommunication, the registration queries all come from one primary
     * account, so at most one account is ever reported.
     */
    boolean isDeviceRegistered();

    boolean isAccountRegistered(String directedId);

    String getPrimaryAccount();

    /**
     * The shown implementation ignores packageName and returns the primary account.
     */
    String getAccount(String packageName);

    Set<String> getAccounts();
}
