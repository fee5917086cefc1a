package com.amazon.identity.auth.map.reactnative;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.identity.auth.device.reactnative.MAPAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Thin layer between the React Native and Java Account Switcher code. Will allow the RN and Native pieces to communicate with each other.
 */
public class MAPAccountSwitcherLogic {


    private static final String TAG = MAPAccountSwitcherLogic.class.getSimpleName();
    // Default time an access token will live
    private static final long TIME_TO_LIVE_IN_MINUTES = 15L;
    // Control the context
    private final Context mContext;
    // For sign in and sign out
    private final MAPAccountManager mMapAccountManager;
    // To set and get a package's different accounts / tokens
    private final MultipleAccountManager mMultipleAccountManager;

    /**
     * Constructor
     * @param context
     * @param manager
     * @param multipleAccountManager
     */
    protected MAPAccountSwitcherLogic(final Context context, final MAPAccountManager manager, final MultipleAccountManager multipleAccountManager) {
        // Holding the application context rather than an Activity keeps this object from keeping a
        // finished screen in memory.
        mContext = context.getApplicationContext();
        mMapAccountManager = manager;
        mMultipleAccountManager = multipleAccountManager;
    }

    /**
     * No constants returned.
     * @return
     */
    public Map<String, Object> getConstants() {
        // Returns null, not an empty map, so callers are expected to check hasConstants first.
        return null;
    }

    /**
     * No constants returned.
     * @return
     */
    public boolean hasConstants() {
        return false;
    }

    /**
     * Gets an access token for the given account.
     * @param pandaID
     * @return Access Token
     */
    protected String getAccessToken(String pandaID) {
        // Get the access token
        final TokenManagement tokenManagement = new TokenManagement(mContext);

        // The token key is scoped to this app's own package, so the token is issued for the
        // calling app.
        final String packageName = mContext.getPackageName();
        final String getAccessTokenKey = TokenKeys.getAccessTokenKeyForPackage(packageName);
        // 15 minutes is requested as 900,000 ms.
        final long oAuthAccessTokenTTLInMilliSec = TimeUnit.MINUTES.toMillis(TIME_TO_LIVE_IN_MINUTES);
        final Bundle tokenOptions = new Bundle();
        tokenOptions.putLong("com.amazon.identity.auth.device.api.TokenKeys.Options.OAuthAccessTokenTTLInMilliSec", oAuthAccessTokenTTLInMilliSec);

        // No callback is passed; the result is read through the returned future instead.
        final MAPFuture<Bundle> tokenFuture = tokenManagement.getToken(pandaID, getAccessTokenKey, tokenOptions, null);

        try {
            // This waits on the future, so the calling thread stays busy until the token request
            // finishes or fails.
            final Bundle tokenBundle = tokenFuture.get();
            final String accessToken = tokenBundle.getString("value_key");
            return accessToken;
        } catch (MAPCallbackErrorException | InterruptedException | ExecutionException er) {
            if (er instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            Log.e(TAG, "getAccessToken failed", er);
            // Every failure becomes null, so callers cannot tell an error from a missing token.
            return null;
        }
    }

    /**
     * Sign in to Amazon with the Android Specific UI.
     * @param activity
     * @param options bundle containing the sign in options
     * @param callback The callback to be triggered when the sign in completes.
     */
    public void promptSignIn(final Activity activity, final Bundle options, final Callback callback) {
        // The account is read before sign-in so the metric can compare the account before and
        // after the change.
        final String previousCID = getActiveAccount();

        final SwitchAccountMetricBuilder metricBuilder = new SwitchAccountMetricBuilder(mContext)
                .eventType("ADD")
                .previousCustomerId(previousCID)
                .sessionIdWithCustomerId(previousCID);

        mMapAccountManager.registerAccountWithUI(activity, SigninOption.WebviewSignin, options, new Callback() {
            @Override
            public void onSuccess(Bundle result) {
                // Successful signin
                callback.onSuccess(result);
                // The caller's callback runs first and the metric is recorded afterwards; if the
                // callback throws, no metric is recorded. The active account is read again here so
                // it reflects the newly signed-in account.
                metricBuilder.customerId(getActiveAccount()).buildAndRecord();
                return;
            }

            @Override
            public void onError(Bundle errorBundle) {
                // Sign in failed
                callback.onError(errorBundle);
                // A failed sign-in records no metric.
                return;
            }
        });
    }

    /**
     * Signs the user out
     * @param forCID :  The CID to sign attempt to sign out
     * @param callback error/success handler
     */
    public void signOut(final String forCID, final Callback callback) {

        // The account is captured before deregistration, because afterwards the active account may
        // already differ.
        final String previousCID = getActiveAccount();
        final SwitchAccountMetricBuilder metricBuilder = new SwitchAccountMetricBuilder(mContext)
                .eventType("REMOVE")
                .previousCustomerId(previousCID)
                .sessionIdWithCustomerId(previousCID);

        // Attempt to sign the user out. Not waiting for a response.
        mMapAccountManager.deregisterAccount(forCID, new com.amazon.identity.auth.device.api.Callback() {
            @Override
            public void onSuccess(Bundle result) {
                callback.onSuccess(result);
                // The metric is recorded only on success and only after the caller has been
                // notified.
                metricBuilder.customerId(getActiveAccount()).buildAndRecord();
            }

            @Override
            public void onError(Bundle errorBundle) {
                // Failed sign-outs are passed through without recording a metric.
                callback.onError(errorBundle);
            }
        });
    }

    /**
     * Dismiss / close the AccountSwitcher
     * @param activity
     */
    public void dismissAccountSwitcher(final Activity activity) {
        // Close the calling activity
        activity.finish();
    }

    /**
     * Get the authportal service's domain
     * @return
     */
    public String getDomain() {
        final String forCID = getActiveAccount();

        // With no active account, the method returns null and never queries MAPAccessor.
        if(!TextUtils.isEmpty(forCID)) {
            final MAPAccessor mapAccessor = new MAPAccessor(mContext);

            // Strip "www" from the host
            final String authDomain = mapAccessor.getAuthPortalHost(forCID).replace("www", "");
            return authDomain;
        }
        else{
            // no customer ID supplied
            return null;
        }
    }

    /**
     * Get the Panda service's domain
     * @return
     */
    public String getPandaDomain() {
        final String forCID = getActiveAccount();
        if(!TextUtils.isEmpty(forCID)) {
            final MAPAccessor mapAccessor = new MAPAccessor(mContext);

            // Strip "api" from the host
            final String pandaHost = mapAccessor.getPandaHost(forCID).replace("api", "");
            // Same as getDomain: "api.example.com" becomes ".example.com", and any other "api" in
            // the host is removed as well.
            return pandaHost;
        }
        else{
            // no customer ID supplied
            return null;
        }
    }

    /**
     * Get an array of the accounts (with additional info);
     * The additional info is the account's delegatee attribute value
     * @return List of AccountIdBlob that describe user account(s).
     */
    public List<AccountIdBlob> getAccounts() {

        // get the current list of accounts
        final List<AccountIdBlob> accountBlobList = new ArrayList<AccountIdBlob>();
        // The manager may return null, and that case is handled below.
        final Set<String> accounts = mMapAccountManager.getAccounts();

        // If there are no accounts return the empty array list
        if(accounts == null || accounts.size() == 0) {
            // Callers always get a list, never null.
            return accountBlobList;
        }

        // One blob per account, in the set's iteration order, so no ordering is guaranteed.
        for (final String acct : accounts) {
            // Is this account currently a kid?
            final String isDelegatee = this.getCustomerAttribute(acct, "com.amazon.dcp.sso.property.account.delegateeaccount");

            // lets build a simple blob with CID and delegatee attribute
            final AccountIdBlob accountBlob = new AccountIdBlob(acct, isDelegatee);

            accountBlobList.add(accountBlob);
        }

        return accountBlobList;
    }

    /**
     * Return the value of a customer attribute
     * @param cid The customer ID to look up the attribute for
     * @param attributeName The attribute name to return the value of
     * @return
     */
    public String getCustomerAttribute(final String cid, final String attributeName){
        // A null or empty cid returns null without touching the attribute store.
        if(!TextUtils.isEmpty(cid)) {
            final CustomerAttributeStore customerAttributeStore = CustomerAttributeStore.getInstance(mContext);

            // get the cached attribute for the cid supplied, or the attribute default
            final String attributeValue = CustomerAttributeStore.getValueOrAttributeDefault(customerAttributeStore.peekAttribute(cid, attributeName));
            return attributeValue;
        }
        else{
            // no customer ID supplied
            return null;
        }
    }

    /**
     * Get the primary account.
     * @return Primary Customer ID
     */
    public String getPrimaryAccount() {
        final String primaryCID = mMapAccountManager.getPrimaryAccount();
        return primaryCID;
    }

    /**
     * Returns the custom account mapping key to use for this application.
     * @return Return the custom account mapping key to use for this application.
     */
    protected String getCustomAccountMappingKey() {
        // Sub-classes may override with specific logic.
        return null;
    }

    /**
     * Returns the active account, using the custom account mapping key when one is available.
     * @return Active Customer ID
     */
    public String getActiveAccount() {
        // Subclasses supply this key; the base class returns null, so it always uses the
        // MAPAccountManager path.
        final String customMappingKey = getCustomAccountMappingKey();

        if (TextUtils.isEmpty(customMappingKey)) {
            // If customMappingKey is not available
            // get the active account directly from the MAPAccountManager
            final String customerId = mMapAccountManager.getAccount();

            // Report the customer ID that we are handing to the consuming application
            Log.d(TAG, String.format("getActiveAccount returns %s", customerId));
            return customerId;
        } else {
            // If a customMappingKey is available
            // then look up the account mapping using multiple account models
            final MultipleAccountManager.CustomKeyMappingType customKeyMapping = new MultipleAccountManager.CustomKeyMappingType(customMappingKey);

            // fetch the customerId that we are handing to the consuming application
            final String customerId = mMultipleAccountManager.getAccountForMapping(new MultipleAccountManager.AccountMappingType[]{customKeyMapping});
            Log.d(TAG, String.format("getActiveAccount returns %s for mapping key: %s", customerId, customMappingKey));

            // An empty or missing mapping falls back to the manager's account, so the result can
            // still be null only if that also has none.
            if (TextUtils.isEmpty(customerId)) {
                // If the active account does not exist using custom key mapping
                final String fallbackCustomerId = mMapAccountManager.getAccount();

                // Report the customer ID that we are handing to the consuming application
                Log.d(TAG, String.format("getActiveAccount returns %s", fallbackCustomerId));

                return fallbackCustomerId;
            } else {
                // A non-null customer id from a custom key mapping
                return customerId;
            }
        }
    }

    /**
     * Method to record metrics from the JS level of the AMAM library
     * @param name Name of the metric
     * @param result result of the metric operation
     */
    public void recordMetric(String name, Double result) {
        // Check to see if the result is a success or failure.
        String successOrFail = (result == 1) ? "Success" : "Failure";
        // Only a result exactly equal to 1 counts as Success, so 0.5 or 2 record Failure; a null
        // result cannot be unboxed and throws.
        final MAPAccessor mapAccessor = new MAPAccessor(mContext);
        mapAccessor.incrementCounterAndRecord( name, new String[]{ successOrFail } );
    }

    /**
     * Sets the active account for this application
     * @param targetCID CID to promote (switch) to
     */
    public void setActiveAccount(final String targetCID) {
        // Read before any mappings change, so it names the account being switched away from.
        final String previousCID = getActiveAccount();

        final SwitchAccountMetricBuilder metricBuilder = new SwitchAccountMetricBuilder(mContext)
                .eventType("SWITCH")
                .previousCustomerId(previousCID)
                .sessionIdWithCustomerId(previousCID);

        // Switching to the current account does nothing and records no metric; TextUtils.equals
        // also treats two nulls as equal.
        if (TextUtils.equals(targetCID, previousCID)) {
            return;
        }

        // Always use package level mapping
        final List<MultipleAccountManager.AccountMappingType> accountMappings = new ArrayList<MultipleAccountManager.AccountMappingType>();
        // The package mapping is always set, whether or not a custom key exists.
        accountMappings.add(MultipleAccountManager.PackageMappingType.createCurrentPackageMapping(mContext));

        // If custom key mapping exists
        // Add it to the list of account mappings.
        final String customMappingKey = getCustomAccountMappingKey();
        if (!TextUtils.isEmpty(customMappingKey)) {
            accountMappings.add(new MultipleAccountManager.CustomKeyMappingType(customMappingKey));
        }

        // Set the mapping on the account we are trying to switch to
        final MultipleAccountManager.AccountMappingType[] mappingsToAdd = accountMappings.toArray(new MultipleAccountManager.AccountMappingType[accountMappings.size()]);
        // The target gets its mappings before the previous account loses them, so there is no step
        // at which neither account holds them.
        mMultipleAccountManager.setAccountMappings(targetCID, mappingsToAdd);

        // If the old mapping is not the same.
        // Remove the mapping from the old map.
        if (!targetCID.equals(previousCID)) {
            // The same mappings just added to the target are removed from the previous account.
            mMultipleAccountManager.removeAccountMappings(previousCID, mappingsToAdd);
        }

        // Report that the new ActiveAccount Is what ever we just changed to.
        metricBuilder.customerId(getActiveAccount()).buildAndRecord();
    }
}
