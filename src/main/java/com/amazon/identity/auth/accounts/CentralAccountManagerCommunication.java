/*
 * Sign-in and credential confirmation both start the sign-in activity for a result and settle a
 * CallbackFuture from onSignInResult. registerAccount and bootStrapSSO fail at once, and
 * deregisterAccount clears the local token, mapping and attribute stores. Every registration query
 * reads the primary account's directed id from LocalTokenAccessor, so getAccounts never holds more
 * than one id. Errors travel as bundles with KEY_ERROR_CODE and KEY_ERROR_MESSAGE. Each returned
 * future is already settled when it is returned, except in the two sign-in flows, where it settles
 * when the activity result arrives.
 */
package com.amazon.identity.auth.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.callback.CallbackFuture;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.framework.ServiceUtilityContext;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.utils.MAPLog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the device's central sign-in service. It keeps the app's account where the sign-in
 * activity leaves it (the local token store: primary account and its tokens), signs in through
 * the auth portal sign-in activity, and answers every request that needs the sign-in servers
 * themselves (single sign-on codes, delegated accounts, bootstrapping from other devices) with an
 * error, as an offline service would.
 */
public class CentralAccountManagerCommunication implements AccountManagerDefinition {
    private static final String TAG = CentralAccountManagerCommunication.class.getName();

    /**
     * Error bundles carry the numeric code of a RegistrationError or BootstrapError under this key
     * and the text under KEY_ERROR_MESSAGE. onSignInResult also reads KEY_ERROR_MESSAGE from a
     * failed sign-in's extras.
     */
    public static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    public static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    public static final String KEY_ACCOUNT_ID = "com.amazon.dcp.sso.property.account.acctId";
    /**
     * Set to true in every successful sign-in, confirmation and deregistration result.
     */
    public static final String KEY_BOOLEAN_RESULT = "com.amazon.identity.auth.device.accountManager.booleanResult";
    /**
     * Copied from the sign-in activity's result extras into a success result; when the extra is
     * absent it is false.
     */
    public static final String KEY_NEW_ACCOUNT = "com.amazon.identity.auth.device.accountManager.newaccount";

    /** The sign-in page's activity, com.amazon.identity.auth.device.AuthPortalSignInActivity. */
    static final String SIGN_IN_ACTIVITY = "com.amazon.identity.auth.device.AuthPortalSignInActivity";
    /**
     * Request codes are handed out once each, counting up from 0x5150, and getAndIncrement keeps
     * them distinct across threads. The result listener does not compare the code, since each call
     * registers its own listener.
     */
    private static final AtomicInteger sNextRequestCode = new AtomicInteger(0x5150);

    private final Context mContext;

    public CentralAccountManagerCommunication(final Context context) {
        mContext = context;
        // The context is handed to CallingApplicationInfo at construction, before any request can
        // run.
        CallingApplicationInfo.setContext(context);
    }

    @Override
    public MAPFuture<Bundle> registerAccountWithUI(final Activity activity, final SigninOption signinOption,
                                                   final Bundle options, final Callback callback) {
        // The activity argument is not used, because the page is started from mContext. A null
        // expected account lets any returned account succeed.
        final CallbackFuture future = new CallbackFuture(callback);
        startSignIn(signinOption, options, null, future);
        return future;
    }

    @Override
    public MAPFuture<Bundle> confirmCredential(final Activity activity, final String directedId, final Bundle options,
                                               final Callback callback) {
        final CallbackFuture future = new CallbackFuture(callback);
        // Confirmation is only offered for the current primary account. A null or any other id
        // fails at once with NO_ACCOUNT and opens no page.
        if (!isAccountRegistered(directedId)) {
            future.onError(error(MAPAccountManager.RegistrationError.NO_ACCOUNT, "Account is not registered"));
        } else {
            startSignIn(SigninOption.WebviewConfirmCredentials, options, directedId, future);
        }
        return future;
    }

    /**
     * Opens the sign-in page; when it returns with an account, that account becomes the app's
     * primary account. When expectedAccount is set, only that account confirms.
     */
    private void startSignIn(final SigninOption signinOption, final Bundle options, final String expectedAccount,
                             final CallbackFuture future) {
        // The activity is named by class within this app's package. The options are copied into
        // the intent first, so the derived auth portal options below only fill in what the caller
        // left unset.
        final Intent intent = new Intent().setClassName(mContext, SIGN_IN_ACTIVITY);
        if (options != null) {
            intent.putExtras(options);
            // The auth portal parameters that the app asks for reach the sign-in page as the options it reads (the
            // names that MAPWebViewHelper.getParams gives a sign-in URL's openid.assoc_handle and pageId).
            final Bundle parameters = options.getBundle("com.amazon.identity.ap.request.parameters");
            if (parameters != null) {
                // Example: parameters {openid.assoc_handle=h, pageId=p} with no assoc_handle
                // option of their own add assoc_handle=h and pageid=p. An option already present
                // in options wins.
                putUnlessSet(intent, "com.amazon.identity.ap.assoc_handle", parameters.getString("openid.assoc_handle"));
                putUnlessSet(intent, "com.amazon.identity.ap.pageid", parameters.getString("pageId"));
            }
        }
        // Only WebviewCreateAccount asks the page to register. Every other option,
        // WebviewConfirmCredentials included, asks it to sign in.
        intent.putExtra("requestType", signinOption == SigninOption.WebviewCreateAccount
                ? OpenIdRequest.REQUEST_TYPE.REGISTER : OpenIdRequest.REQUEST_TYPE.SIGN_IN);
        // Returns at once; the future is settled later, from the listener.
        new ServiceUtilityContext(mContext).startActivityForResult(intent, sNextRequestCode.getAndIncrement(),
                new ServiceUtilityContext.IActivityResultListener() {
                    @Override
                    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                        onSignInResult(resultCode, data, expectedAccount, future);
                    }
                });
    }

    private static void putUnlessSet(final Intent intent, final String option, final String value) {
        // A null value or an extra already on the intent leaves the intent unchanged.
        if (value != null && !intent.hasExtra(option)) {
            intent.putExtra(option, value);
        }
    }

    /**
     * Settles the future exactly once: onSuccess for an accepted account, onError in every other
     * branch.
     */
    void onSignInResult(final int resultCode, final Intent data, final String expectedAccount,
                        final CallbackFuture future) {
        // Missing data or extras become an empty bundle, so the reads below give null or false
        // instead of failing. An OK result without extras then ends as PARSE_ERROR.
        final Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
        if (resultCode == Activity.RESULT_OK) {
            final String directedId = extras.getString("directedid");
            if (TextUtils.isEmpty(directedId)) {
                future.onError(error(MAPAccountManager.RegistrationError.PARSE_ERROR, "Sign-in returned no account"));
            } else if (expectedAccount != null && !expectedAccount.equals(directedId)) {
                future.onError(error(MAPAccountManager.RegistrationError.AUTHENTICATION_FAILED,
                        "Signed in with another account than the one to confirm"));
            } else {
                MAPLog.pii(TAG, "Account registered", directedId);
                final Bundle result = new Bundle();
                result.putString(KEY_ACCOUNT_ID, directedId);
                result.putBoolean(KEY_BOOLEAN_RESULT, true);
                // getBoolean gives false when the page reported nothing about a new account.
                result.putBoolean(KEY_NEW_ACCOUNT, extras.getBoolean(KEY_NEW_ACCOUNT));
                future.onSuccess(result);
            }
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            // An AuthError of kind ERROR_COM or ERROR_IO maps to NETWORK_FAILURE, and any other
            // kind or no AuthError maps to AUTHENTICATION_FAILED. The message comes from the
            // AuthError, or else from the KEY_ERROR_MESSAGE extra, which may be null.
            final AuthError authError = AuthError.extractError(extras);
            final boolean network = authError != null && (authError.getType() == AuthError.ERROR_TYPE.ERROR_COM
                    || authError.getType() == AuthError.ERROR_TYPE.ERROR_IO);
            future.onError(error(network ? MAPAccountManager.RegistrationError.NETWORK_FAILURE
                            : MAPAccountManager.RegistrationError.AUTHENTICATION_FAILED,
                    authError != null ? authError.getMessage() : extras.getString(KEY_ERROR_MESSAGE)));
        } else {
            // Any other result code, RESULT_CANCELED among them, is reported as REGISTER_FAILED.
            future.onError(error(MAPAccountManager.RegistrationError.REGISTER_FAILED, "Sign-in was cancelled"));
        }
    }

    @Override
    public MAPFuture<Bundle> registerAccount(final RegistrationType type, final Bundle registrationData,
                                             final Callback callback) {
        final CallbackFuture future = new CallbackFuture(callback);
        // Every registration type fails with NETWORK_FAILURE. The type only appears in the
        // message, and registrationData is not read.
        future.onError(error(MAPAccountManager.RegistrationError.NETWORK_FAILURE,
                "Registration " + type + " needs the sign-in service, which is not reachable"));
        return future;
    }

    @Override
    public MAPFuture<Bundle> bootStrapSSO(final Callback callback) {
        final CallbackFuture future = new CallbackFuture(callback);
        final Bundle error = new Bundle();
        // The code comes from BootstrapError rather than RegistrationError, so the bundle is built
        // here instead of through error().
        error.putInt(KEY_ERROR_CODE, MAPAccountManager.BootstrapError.NO_ACCOUNT.value());
        error.putString(KEY_ERROR_MESSAGE, "No signed-in device offers its account");
        future.onError(error);
        return future;
    }

    @Override
    public MAPFuture<Bundle> deregisterAccount(final String directedId, final Callback callback) {
        final CallbackFuture future = new CallbackFuture(callback);
        // A null or non-primary id fails with ALREADY_DEREGISTERED and leaves every store
        // untouched.
        if (!isAccountRegistered(directedId)) {
            future.onError(error(MAPAccountManager.RegistrationError.ALREADY_DEREGISTERED, "Account is not registered"));
            return future;
        }
        // clearAuthTokens is called without an account id, unlike the two calls after it, which
        // are scoped to directedId.
        LocalTokenAccessor.getInstance().clearAuthTokens();
        new MultipleAccountManager(mContext).removeAllMappings(directedId);
        CustomerAttributeStore.getInstance(mContext).clear(directedId);
        final Bundle result = new Bundle();
        result.putBoolean(KEY_BOOLEAN_RESULT, true);
        future.onSuccess(result);
        return future;
    }

    @Override
    public boolean isDeviceRegistered() {
        // An account counts as registered only when the stored primary id is non-empty;
        // getPrimaryAccount already turns an empty id into null.
        return !TextUtils.isEmpty(getPrimaryAccount());
    }

    @Override
    public boolean isAccountRegistered(final String directedId) {
        // A null id never matches, and only the primary account counts as registered.
        return directedId != null && directedId.equals(getPrimaryAccount());
    }

    @Override
    public String getPrimaryAccount() {
        final String primary = LocalTokenAccessor.getInstance().getPrimaryAccountDirectedId();
        // An empty stored id becomes null, so callers test a single value.
        return TextUtils.isEmpty(primary) ? null : primary;
    }

    @Override
    public String getAccount(final String packageName) {
        return getPrimaryAccount();
    }

    @Override
    public Set<String> getAccounts() {
        final String primary = getPrimaryAccount();
        // Gives either an empty set or a one-element set, and both are immutable.
        return primary == null ? Collections.<String>emptySet() : Collections.singleton(primary);
    }

    /**
     * Builds the KEY_ERROR_CODE and KEY_ERROR_MESSAGE bundle from a RegistrationError's numeric
     * value.
     */
    private static Bundle error(final MAPAccountManager.RegistrationError registrationError, final String message) {
        final Bundle error = new Bundle();
        error.putInt(KEY_ERROR_CODE, registrationError.value());
        error.putString(KEY_ERROR_MESSAGE, message);
        return error;
    }
}
