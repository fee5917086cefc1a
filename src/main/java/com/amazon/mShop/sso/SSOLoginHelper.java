/*
 * Handles the result of a sign-in started from the activity passed to the constructor.
 * captureLoginInfoState reads the sign-in flags from the activity's intent, and
 * captureCurrentCookieState saves the current cookies; these two methods are the only writers of
 * those fields, so they must run before getAuthOptionsParamBundle, onError and onSuccess, or the
 * flags stay false and the saved cookies stay null. getAuthOptionsParamBundle builds the options
 * for the account manager. onSuccess stores the new account and user, queues key mapping on a
 * one-thread executor, syncs cookies when at-main did not change, and refreshes customer info.
 * onError restores the saved cookies, shows an error toast, and then either closes the activity or
 * tells a web activity that sign-in was cancelled.
 */
package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.identity.auth.device.api.AccountStatusPolicy;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginFactory;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginInterface;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps per-attempt state, the intent flags and cookie snapshots, in instance fields, so each
 * instance serves the one activity it was built with.
 */
class SSOLoginHelper extends BaseSSOLoginHelper {
    private static final String TAG = SSOLoginHelper.class.getSimpleName();
    private static final String NEW_ACCOUNT_TYPE_MOBILE = "MobileNumber";
    private final Activity activity;
    private final Context applicationContext;
    /**
     * Flags stay false until captureLoginInfoState copies them from the intent.
     */
    private boolean isCreateNewAccount = false;
    private boolean isMOAConfirmation = false;

    private boolean userInitiatedLogin = false;

    /**
     * Secure and non-secure snapshots are written back by onError; prevCookieAtMain is compared
     * with the new at-main in onSuccess.
     */
    private String secureCookies;
    private String nonSecureCookies;
    private String prevCookieAtMain;

    /**
     * Used for Post login operations that do not require main thread.
     */
    private static final Executor sExecutor = Executors.newFixedThreadPool(1);

    /**
     * The activity is used for intent extras and UI work; its application context is used for all
     * cookie calls.
     */
    public SSOLoginHelper(Activity activity) {
        this.activity = activity;
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public void captureLoginInfoState() {
        // A missing extra reads as false, so an intent without these keys gives a plain sign-in.
        userInitiatedLogin = activity.getIntent().getBooleanExtra("USER_INITIATED_LOGIN", false);
        isCreateNewAccount = activity.getIntent().getBooleanExtra("CREATE_NEW_ACCOUNT", false);
        isMOAConfirmation = activity.getIntent().getBooleanExtra("CONFRIM_MOA_ACCOUNT", false);
    }

    @Override
    public void captureCurrentCookieState() {
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG,"CurrentSessionId "+ CookieBridge.getCurrentSessionId());
        }
        // When there is no session id, null or empty, non-authenticated cookies are fetched first,
        // so the snapshot below is taken after that request.
        if (CookieBridge.getCurrentSessionId() == null || CookieBridge.getCurrentSessionId().isEmpty()){
            AccountCookiesSyncManager.fetchNonAuthCookies(getApplicationContext());
        }
        secureCookies = CookieBridge.getCookiesOfCurrentLocale(applicationContext, true);
        nonSecureCookies = CookieBridge.getCookiesOfCurrentLocale(applicationContext, false);
        prevCookieAtMain = CookieBridge.getAtMainCookie(applicationContext);
    }

    /**
     * Shows nothing for REGISTER_FAILED. NETWORK_FAILURE picks the no-connection string; every
     * other code picks the generic authentication error. For example, code 5 in a non-debug build
     * shows the marketplace string followed by "(5)". The detailed text is always logged, and the
     * toast is posted through invokeLater.
     */
    static void showErrorToast(final Context context, final int errorCode, final String errorDetail) {
        if (errorCode != MAPAccountManager.RegistrationError.REGISTER_FAILED.value()) {
            final String errorMessageId;
            if (MAPAccountManager.RegistrationError.NETWORK_FAILURE.value() == errorCode) {
                errorMessageId = "com.amazon.mShop.android.lib:string/error_network_no_connection_message";
            } else {
                errorMessageId = "com.amazon.mShop.android.lib:string/map_auth_portal_authentication_error";
            }
            final String detailedErrorMessage =
                String.format(Locale.ENGLISH, "Map Error Code: %d \nError Message: %s \n", errorCode,
                    errorDetail);
            Log.e(TAG, detailedErrorMessage);

            Platform.Factory.getInstance().invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (SSOUtil.DEBUG) {
                        Toast.makeText(context, detailedErrorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        final String errorMessage = ResourcesUtils.getMarketplaceSpecificString(errorMessageId) + "("+ errorCode+ ")";
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * The request parameters go into a nested bundle. The association handle and page id are added
     * only when non-empty, and their keys are themselves looked up as marketplace-specific
     * strings.
     */
    @Override
    public Bundle getAuthOptionsParamBundle() {
        final Bundle result = new Bundle();
        final String associationHandle = ThirdPartyLoginUtil.getAssociationHandle(applicationContext);
        final String pageId = ThirdPartyLoginUtil.getPageId(applicationContext);

        final Bundle passedBundle = new Bundle();
        if (!Util.isEmpty(associationHandle)) {
            passedBundle.putString(ResourcesUtils.getMarketplaceSpecificString(
                "com.amazon.mShop.android.lib:string/map_auth_portal_option_associate_handle"),
                associationHandle);
        }
        if (!Util.isEmpty(pageId)) {
            passedBundle.putString(ResourcesUtils.getMarketplaceSpecificString(
                "com.amazon.mShop.android.lib:string/map_auth_portal_option_page_id"), pageId);
        }
        result.putBundle("com.amazon.identity.ap.request.parameters", passedBundle);
        result.putString("com.amazon.identity.ap.domain", CookieBridge.getMAPDomain(applicationContext));

        final String registrationDomain = CookieBridge.getRegistrationDomain();
        if (!Util.isEmpty(registrationDomain)) {
            result.putString("registration_domain", registrationDomain);
        }
        // Both the add-as-secondary and the add-as-primary options are set to true.
        result.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsSecondary", true);
        result.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsPrimary", true);

        // The resume URL is sent only when captureLoginInfoState saw the confirmation flag;
        // otherwise the extra is ignored.
        if (isMOAConfirmation) {
            result.putString("resume_authentication_url", activity.getIntent().getStringExtra("KEY_MOA_AUTH_URL"));
        }

        final boolean isCallbackFrom3pLogin = activity.getIntent().getBooleanExtra("isCallbackFrom3pLogin", false);
        result.putBoolean("isCallbackFrom3pLogin", isCallbackFrom3pLogin);
        // The callback query is copied only when the intent marks this as a return from
        // third-party login.
        if (isCallbackFrom3pLogin) {
            result.putString("3pCallbackQuery", activity.getIntent().getStringExtra("3pCallbackQuery"));
        }

        overrideAuthPolicyForMAP(result);

        return result;
    }

    /**
     * Catches NoClassDefFoundError, so a runtime without AccountStatusPolicy leaves the bundle
     * without the policy key. The error is logged and reported instead of stopping the sign-in.
     */
    static void overrideAuthPolicyForMAP(final Bundle options) {
        try {
            final AccountStatusPolicy map4Policy = new AccountStatusPolicy(AccountStatusPolicy.Policy.DEFAULT);
            options.putParcelable("account_status_policy", map4Policy);
        } catch (final NoClassDefFoundError ex) {
            Log.i(TAG, "Outdated MAP version.", ex);
            CrashDetectionHelper.getInstance().caughtException(ex);
        }

    }

    @Override
    public void dispatchThirdPartyLoginByType(final Bundle response ) {
        final String url = response.getString("thirdPartyLoginUrl");

        final ThirdPartyLoginInterface loginObject = ThirdPartyLoginFactory.getLoginObject(Uri.parse(url).getQueryParameter("type"));
        if(loginObject != null) {
            loginObject.login(activity, url);
        } else if (SSOUtil.DEBUG) {
            Log.d(TAG, "getLoginObject return null,check your code and make sure there is no bug.");
        }
    }

    @Override
    public void onError(final Bundle bundle) {
        final int errorCode = bundle.getInt("com.amazon.dcp.sso.ErrorCode");
        final String errorMessage = bundle.getString("com.amazon.dcp.sso.ErrorMessage");
        // Cleared before any branch, so every error path resets the application-triggered marker.
        SSOUtil.setLoginTriggeredFromApplication(false);
        if (errorCode == MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS.value()) {
            // Passes the same error bundle through, so onSuccess reads the account id from it.
            onSuccess(bundle);
        } else if (errorCode == MAPAccountManager.RegistrationError.REQUIRED_3P_AUTHENTICATION.value()) {
            dispatchThirdPartyLoginByType(bundle);
        } else {
            // clear anything MAP may have set
            SSOUtil.clearCurrentMarketplaceCookieAndCookieJar(applicationContext);

            // restore the cookies
            CookieBridge.setCookies(applicationContext, secureCookies, true);
            CookieBridge.setCookies(applicationContext, nonSecureCookies, false);

            // For REGISTER_FAILED the cookies are still restored and the activity handling below
            // still runs; only the toast is skipped.
            showErrorToast(activity, errorCode, errorMessage);
            boolean isReturnHandled;

            // if it was triggered from Web, return to website after login failed
            if (WebUtils.isWebContext(activity)) {
                // A web activity is handled here only when it has no pending return URL; if one is
                // pending, this method does nothing more.
                isReturnHandled = ((MShopWebMigrationContext)activity).isEmptyAwaitingReturnToUrl();
            } else {
                // otherwise close the activity
                isReturnHandled = true;
            }

            if (isReturnHandled) {
                //Run on UI thread because it is not guaranteed to be on UI thread in activity base case
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (WebUtils.isWebContext(activity)) {
                            // Checked inside the posted runnable, because the activity may be
                            // destroyed by the time the runnable runs.
                            if (activity.isDestroyed()) {
                                return;
                            }
                            if (activity instanceof UserSubscriber.Callback) {
                                ((UserSubscriber.Callback)activity).userCancelledSignIn();
                            }
                        } else {
                            activity.finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(final Bundle result) {
        // startTime is used only for the debug latency logs that follow.
        final long startTime = SystemClock.elapsedRealtime();
        if (SSOUtil.DEBUG) {
            Log.d(TAG, "In onSuccess:" + startTime);
            Log.d("MAPSigninLatency", "In onSuccess:" + System.nanoTime());
        }

        final String newAccount = result.getString("com.amazon.dcp.sso.property.account.acctId");

        if (SSOUtil.DEBUG) {
            final long currentTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after getCurrentAccount  " + (currentTime - startTime));
        }

        // The account id is stored as the temporary account for the locale and as the cached
        // directed id before the name lookup and saveUser.
        SSOUtil.setTempAccountForCurrentLocale(newAccount);
        DirectedIdProvider.setCachedDirectedId(newAccount);

        final String name = SSOUtil.getFullNameFromCustomerAttribute(newAccount);

        final User newUser = new User(name);
        User.saveUser(newUser);

        // Key mapping runs on the shared one-thread executor, so mappings from later sign-ins run
        // after earlier ones. onSuccess does not wait for it.
        sExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (SSOUtil.DEBUG) {
                    final long currentTime = SystemClock.elapsedRealtime();
                    Log.d(TAG, "before addAccountCustomeKey:" + (currentTime - startTime));
                }

                SSOUtil.addAccountCustomKeyMapping(newAccount);
                if (SSOUtil.DEBUG) {
                    final long currentTime = SystemClock.elapsedRealtime();
                    Log.d(TAG, "after addAccountCustomKey:" + (currentTime - startTime));
                }
            }
        });

        if (SSOUtil.DEBUG) {
            final long currentTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after post run accountCustomKeyMapping  " + (currentTime - startTime));
        }
        // Cookies are flushed before at-main is read and compared with the snapshot.
        CookieManager.getInstance().flush();
        final String atMain = CookieBridge.getAtMainCookie(applicationContext);

        // If prevCookieAtMain was "X", a current value of "X" or empty causes a sync, while "Y"
        // skips it. If no snapshot was taken, prev is null, so any non-empty at-main skips the
        // sync.
        if (Util.isEmpty(atMain) || atMain.equals(prevCookieAtMain)) {
            // update cookies from server in the following scenario:
            // 1. if atMain is not set by MAP cookie provider.
            // 2. if at-main is the same as the previous value.
            AccountCookiesSyncManager.syncAndWait(applicationContext, true, false, newAccount);
        }

        // otherwise at-main was set and differs from the previous value, so no sync is needed.

        if (SSOUtil.DEBUG) {
            final long currentTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after compare atMain  " + (currentTime - startTime));
        }
        // Recorded only after the cookie comparison and any sync.
        SSOUtil.setPreviouslySeenAmazonAccount(applicationContext, newAccount);

        SSOUtil.ignoreOptOutSSOIfneeded();

        if (SSOUtil.DEBUG) {
            final long currentTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "before issue async checkLogin  " + (currentTime - startTime));
        }


        // Only the refresh error path calls notifyUserSignin here. A successful refresh updates
        // the notification service's app info instead.
        CustomerInfo.refresh(new CustomerInfo.Callback() {
            @Override
            public void onSuccess() {
                final NotificationService notificationService = NotificationService.Factory.createNotificationService();
                notificationService.updateAppInfo(applicationContext, NotificationUtil.createDefaultNotificationServiceUpdateCallback());
            }

            @Override
            public void onError() {
                // Notify user subscribers that the user signed in.
                notifyUserSignin(newUser);
            }
        });

        if (SSOUtil.DEBUG) {
            final long currentTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after issue async checkLogin  " + (currentTime - startTime));
        }
        // Both values come from the result bundle; a missing boolean reads as false, so the
        // interstitial needs the explicit new-account flag and the claim type "MobileNumber".
        final boolean isNewAccountCreation = result.getBoolean("com.amazon.identity.auth.device.accountManager.newaccount");
        final boolean isMobileOnlyAccountCreation = NEW_ACCOUNT_TYPE_MOBILE.equals(result.getString("claim_type"));
        if (SSOUtil.DEBUG) {
            Log.d(TAG, "isNewAccountCreation: " + Boolean.toString(isNewAccountCreation));
            Log.d(TAG, "isMobileOnlyAccountCreation" + Boolean.toString(isMobileOnlyAccountCreation));
        }

        if (isNewAccountCreation && isMobileOnlyAccountCreation) {
            ActivityUtils.startMessageCenterInterstitialOnMoaCreationWebActivity(activity);
        }

    }

    /**
     * Defers User.userSignedIn to a runnable posted through invokeLater instead of calling it
     * directly.
     */
    private void notifyUserSignin(final User user) {
       // UI will pick up sign in function, should invoke on main thread.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                User.userSignedIn(user);
            }
        });
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns the value captured by captureLoginInfoState; it is false before that call.
     */
    public boolean isMOAConfirmation() {
        return this.isMOAConfirmation;
    }

    public boolean isCreateNewAccount() {
        return this.isCreateNewAccount;
    }
}
