/*
 * Turns the result of a device-to-device SSO bootstrap into either an account hand-off or a
 * failure. onSuccess checks the returned Bundle step by step: an error code, then the account
 * list, then the required host fields. Any failure it finds is sent through onError, so a single
 * path logs it, records its metric and calls onSsoUnsuccessful. A full response becomes an
 * authentication Bundle, which goes to onBootstrappedWithAccount along with an expiry deadline.
 * Subclasses supply only these two outcome hooks.
 */
package com.amazon.mShop.sso.bootstrap;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BootstrapSsoCallback implements Callback {

    private static final String TAG = BootstrapSsoCallback.class.getSimpleName();
    /**
     * Gets exactly one report per callback: recordSuccess on the full-success path, or
     * recordErrorCode from onError on every other path.
     */
    private final MAPBootstrapSSOMetricLogger mMAPBootstrapSSOMetricLogger;

    public BootstrapSsoCallback(final MAPBootstrapSSOMetricLogger mapBootstrapSSOMetricLogger) {
        mMAPBootstrapSSOMetricLogger = mapBootstrapSSOMetricLogger;
    }

    @Override
    public void onError(final Bundle bundle) {
        // Locally detected failures use the same error keys (see createErrorBundle), so this one
        // method handles both them and errors from the callback.
        final int errorCode = bundle.getInt("com.amazon.dcp.sso.ErrorCode");
        final MAPAccountManager.BootstrapError bootstrapError = MAPAccountManager.BootstrapError.fromValue(errorCode);
        DebugUtil.Log.e(TAG, "Bootstrapping returned error " +
                            bootstrapError.name() +
                            " with value " +
                            bootstrapError.value() +
                            " and error message \"" +
                            bundle.getString("com.amazon.dcp.sso.ErrorMessage") +
                            "\". Authentication was unsuccessful.");
        mMAPBootstrapSSOMetricLogger.recordErrorCode(bootstrapError.value(),bundle);
        onSsoUnsuccessful();
    }

    @Override
    public void onSuccess(final Bundle bundle) {
        // getLong gives 0 when the key is absent, and the deadline then equals the current
        // nanoTime. For example, 600 seconds adds 600,000,000,000 ns. The deadline is on the
        // monotonic nanoTime clock, so it can only be compared with System.nanoTime(), not with
        // wall-clock time.
        final long expiresInInSeconds = bundle.getLong("ssoCodeExpiresIn");
        DebugUtil.Log.i(TAG, "EXPIRY IS: " + expiresInInSeconds);
        // Compute expiry time by adding nanosecond-converted expiresin to the current system time
        final long ssoCodeExpiryNano = (System.nanoTime() + TimeUnit.SECONDS.toNanos(expiresInInSeconds));

        // A success callback can still carry an error code. In that case it is handled as a
        // failure, and recordSuccess is not called.
        if (bundle.containsKey("com.amazon.dcp.sso.ErrorCode")) {
            onError(bundle);
        } else {
            final List<Map<String, String>> accountsList =
                    (List<Map<String, String>>) bundle.getSerializable("ssoAccountsList");

            // A null or empty list becomes a NO_ACCOUNT error that is built locally.
            if (accountsList == null || accountsList.isEmpty()) {
                onError(createErrorBundle(MAPAccountManager.BootstrapError.NO_ACCOUNT.value(), "No accounts returned with successful bootstrapping"));
            } else {
                // Skips accounts with no accountDirectedId. For example, in [{accountCustomerName
                // only}, {accountDirectedId set}] the second map is chosen. accountDirectedId
                // below is therefore non-null, while accountCustomerName may still be null.
                final Map<String, String> firstValidAccount = getFirstValidAccount(accountsList);
                if (firstValidAccount == null) {
                    onError(createErrorBundle(
                            MAPAccountManager.BootstrapError.NO_ACCOUNT.value(),
                            "Account returned from bootstrapping has no customer id"));
                    return;
                }
                final String accountDirectedId = firstValidAccount.get("accountDirectedId");
                final String accountCustomerName = firstValidAccount.get("accountCustomerName");
                final String ssoCode = bundle.getString("ssoCode");
                final String bootstrapHostDeviceType = bundle.getString("bootstrapHostDeviceType");
                final String bootstrapHostDSN = bundle.getString("bootstrapHostDSN");
                // All three host values are required. If Util.isEmpty reports any of them, the
                // response is rejected as INVALID_RESPONSE even though a valid account was found.
                if (Util.isEmpty(ssoCode) || Util.isEmpty(bootstrapHostDeviceType) || Util.isEmpty(bootstrapHostDSN)) {
                    onError(createErrorBundle(
                            MAPAccountManager.BootstrapError.INVALID_RESPONSE.value(), "SSO response missing required information (SSO code, device type, or DSN)"));
                    return;
                }
                // The customer name is not put into this Bundle. It is passed to the hook as a
                // separate argument.
                final Bundle authenticationBundle = new Bundle();
                authenticationBundle.putString("ssoCode", ssoCode);
                authenticationBundle.putString("com.amazon.dcp.sso.property.account.acctId", accountDirectedId);
                authenticationBundle.putString("bootstrapHostDeviceType", bootstrapHostDeviceType);
                authenticationBundle.putString("bootstrapHostDSN", bootstrapHostDSN);

                DebugUtil.Log.i(TAG, "Succesfully retrieved account information via bootstrapping");
                mMAPBootstrapSSOMetricLogger.recordSuccess();
                onBootstrappedWithAccount(accountCustomerName, authenticationBundle, ssoCodeExpiryNano);
            }
        }
    }

    // account returned from bootstrapping should have non-null accountDirectedId Map value
    Map<String, String> getFirstValidAccount(final List<Map<String, String>> accountsList) {
        // Searches in list order and returns the first match. A key mapped to null counts the same
        // as a missing key. Returns null when nothing matches, and the caller turns that into a
        // NO_ACCOUNT error.
        for (final Map<String, String> account : accountsList) {
            if (account.get("accountDirectedId") != null) {
                return account;
            }
        }
        return null;
    }

    /**
     * Uses the same two keys that onError reads.
     */
    private Bundle createErrorBundle(final int value, final String message) {
        final Bundle errorBundle = new Bundle();
        errorBundle.putInt("com.amazon.dcp.sso.ErrorCode", value);
        errorBundle.putString("com.amazon.dcp.sso.ErrorMessage", message);
        return errorBundle;
    }

    /**
     * Called at most once per onSuccess, and only after every check has passed. ssoCodeExpiryTime
     * is a System.nanoTime deadline.
     */
    public abstract void onBootstrappedWithAccount(final String accountCustomerName, final Bundle authenticationBundle, final long ssoCodeExpiryTime);

    /**
     * Reached only through onError.
     */
    public abstract void onSsoUnsuccessful();

}
