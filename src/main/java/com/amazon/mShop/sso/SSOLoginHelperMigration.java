/*
 * Runs one sign-in attempt hosted by a fragment and reports its outcome through that fragment. The
 * caller first reads the fragment's sign-in flags and takes a snapshot of the current locale's
 * secure and non-secure cookies plus the at-main cookie. It then builds the options bundle for the
 * account manager and finally receives onSuccess or onError with the result bundle. On success the
 * account becomes the current user, its custom key mapping is added on a single background thread,
 * and cookies are synced in a blocking call unless a new at-main cookie has appeared. On error the
 * snapshot is written back, so the capture must run before the attempt.
 */
package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.mShop.rendering.api.FinishableFragment;
import com.amazon.mShop.rendering.api.RequestHandler;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginFactory;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginInterface;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.FragmentUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This class will be responsible to do the following:
 * <ol>
 * <li>Capture the current cookie state</li>
 * <li>Receive the Bundle containing the result of the SSO log in attempt</li>
 * <li>By the means, tell the result of SSO (either success or error)</li>
 * <li>If success, store the new account and sync its cookies.</li>
 * <li>If failure, clear the current cookie and revert to the old cookie</li>
 * <li>Return back to the caller of SSO sign-in</li>
 * </ol>
 */
class SSOLoginHelperMigration extends BaseSSOLoginHelper {
    private static final String TAG = SSOLoginHelperMigration.class.getSimpleName();
    /**
     * One worker thread shared by every instance, so custom key mapping jobs from successive
     * sign-ins run one at a time, in the order they were submitted.
     */
    private static final Executor sExecutor = Executors.newFixedThreadPool(1);
    //  if the newAccount is true and claim_type = MobileNumber, this is new account creation for MOA
    private static final String NEW_ACCOUNT_TYPE_MOBILE = "MobileNumber";
    /**
     * Both flags stay false until captureLoginInfoState copies them from the fragment arguments;
     * getAuthOptionsParamBundle relies on isMOAConfirmation being set first.
     */
    private boolean isCreateNewAccount = false;
    private boolean isMOAConfirmation = false;
    private Fragment mFragment;
    private final Context applicationContext;
    /**
     * Snapshot from captureCurrentCookieState: onError writes the two cookie strings back, and
     * onSuccess compares the current at-main cookie with prevCookieAtMain.
     */
    private String secureCookies;
    private String nonSecureCookies;
    private String prevCookieAtMain;

    public SSOLoginHelperMigration(Fragment fragment) {
        mFragment = fragment;
        // The fragment must already be attached to an activity, because the application context is
        // read from getActivity() here.
        applicationContext = mFragment.getActivity().getApplicationContext();
        // Empty arguments are created so that later getArguments() reads in this class never
        // return null.
        if (mFragment.getArguments() == null) {
            mFragment.setArguments(new Bundle());
        }
        if(ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            if (mFragment instanceof RequestHandler) {
                ((RequestHandler) fragment).setPendingRequestId("LOGIN");
            }
        }
    }

    @Override
    public void captureLoginInfoState() {
        // Each key defaults to false when absent and must match exactly the key the launcher puts
        // in the fragment arguments.
        isCreateNewAccount = mFragment.getArguments().getBoolean("CREATE_NEW_ACCOUNT", false);
        isMOAConfirmation = mFragment.getArguments().getBoolean("CONFRIM_MOA_ACCOUNT", false);
    }

    @Override
    public void captureCurrentCookieState() {
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "CurrentSessionId " + CookieBridge.getCurrentSessionId());
        }
        // With a null or empty session id, the non-auth cookies are fetched before the snapshot
        // below is taken.
        if (CookieBridge.getCurrentSessionId() == null ||
            CookieBridge.getCurrentSessionId().isEmpty()) {
            AccountCookiesSyncManager.fetchNonAuthCookies(getApplicationContext());
        }
        // Secure and non-secure cookies are kept apart because onError restores each with the
        // matching secure flag.
        secureCookies = CookieBridge.getCookiesOfCurrentLocale(applicationContext, true);
        nonSecureCookies = CookieBridge.getCookiesOfCurrentLocale(applicationContext, false);
        prevCookieAtMain = CookieBridge.getAtMainCookie(applicationContext);
    }

    /**
     * REGISTER_FAILED shows and logs nothing. NETWORK_FAILURE selects the no-connection message
     * and every other code selects the generic authentication message. The toast is posted through
     * invokeLater: with SSOUtil.DEBUG it shows the detailed text, otherwise the marketplace string
     * followed by the code, e.g. the network message then "(" + code + ")".
     */
    static void showErrorToast(final Context context, final int errorCode, final String errorMessage) {
        if (errorCode != MAPAccountManager.RegistrationError.REGISTER_FAILED.value()) {
            String errorMsgKey = MAPAccountManager.RegistrationError.NETWORK_FAILURE.value() == errorCode ? "com.amazon.mShop.android.lib:string/error_network_no_connection_message"
                    : "com.amazon.mShop.android.lib:string/map_auth_portal_authentication_error";
            // Locale.ENGLISH keeps the digits of the code in a fixed format whatever the device
            // locale is.
            String detailedErrorMessage = String.format(Locale.ENGLISH, "Map Error Code: %d \nError Message: %s \n", errorCode, errorMessage);
            Log.e(TAG, detailedErrorMessage);
            final String errorMessageId = errorMsgKey;
            Platform.Factory.getInstance().invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (SSOUtil.DEBUG) {
                        Toast.makeText(context, detailedErrorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, ResourcesUtils.getMarketplaceSpecificString(errorMessageId) + "(" + errorCode + ")", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    @Override
    public Bundle getAuthOptionsParamBundle() {
        Bundle AS_OPTIONS = new Bundle();
        String associationHandle = ThirdPartyLoginUtil.getAssociationHandle(applicationContext);
        String pageId = ThirdPartyLoginUtil.getPageId(applicationContext);
        final Bundle requestParameters = new Bundle();
        // The association handle and the page id each go into the nested request parameters only
        // when non-empty. Their keys are marketplace-specific strings.
        if (!Util.isEmpty(associationHandle)) {
            requestParameters.putString(ResourcesUtils.
                    getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/map_auth_portal_option_associate_handle"), associationHandle);
        }
        if (!Util.isEmpty(pageId)) {
            requestParameters.putString(ResourcesUtils.
                    getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/map_auth_portal_option_page_id"), pageId);
        }
        AS_OPTIONS.putBundle("com.amazon.identity.ap.request.parameters",
                requestParameters);

        AS_OPTIONS.putString("com.amazon.identity.ap.domain", CookieBridge.getMAPDomain(applicationContext));
        String regisDomain = CookieBridge.getRegistrationDomain();
        // The registration domain is left out entirely when empty, while the MAP domain above is
        // always written.
        if(!Util.isEmpty(regisDomain)){
            AS_OPTIONS.putString("registration_domain",regisDomain);
        }

        // The account is requested both as primary and as secondary.
        AS_OPTIONS.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsSecondary", true);
        AS_OPTIONS.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsPrimary", true);
        // The resume URL is added only when captureLoginInfoState has already set the confirmation
        // flag.
        if (isMOAConfirmation()) {
            AS_OPTIONS.putString("resume_authentication_url",
                    mFragment.getArguments().getString("KEY_MOA_AUTH_URL"));
        }
        // The callback flag is always written, defaulting to false. The callback query is copied
        // only when the flag is true.
        boolean isCallbackFrom3pLogin = mFragment.getArguments().getBoolean("isCallbackFrom3pLogin", false);
        AS_OPTIONS.putBoolean("isCallbackFrom3pLogin", isCallbackFrom3pLogin);
        if (isCallbackFrom3pLogin) {
            AS_OPTIONS.putString("3pCallbackQuery", mFragment.getArguments().getString("3pCallbackQuery"));
        }

        // The shared policy override gets the finished bundle last, so it can change any value set
        // above.
        SSOLoginHelper.overrideAuthPolicyForMAP(AS_OPTIONS);
        return AS_OPTIONS;
    }


    /**
     * The value for the query key 'type' in the third party login url is extracted as the third party login type,
     * and the url is sent to login(activity, url) of the matching login object to start a third party login.
     */
    @Override
    public void dispatchThirdPartyLoginByType(final Bundle resultBundle) {
        // The type query parameter of the URL selects the login object. A type with no matching
        // object starts nothing and only writes a debug log.
        String url = resultBundle.getString("thirdPartyLoginUrl");
        String type = Uri.parse(url).getQueryParameter("type");
        ThirdPartyLoginInterface loginObj = ThirdPartyLoginFactory.getLoginObject(type);
        if (loginObj != null) {
            loginObj.login(mFragment.getActivity(), url);
        } else {
            if (SSOUtil.DEBUG) {
                Log.d(TAG, "getLoginObject return null,check your code and make sure there is no bug.");
            }
        }
    }
    
    @Override
    public void onError(final Bundle resultBundle) {
        // Bundle.getInt yields 0 when the error code key is missing.
        final int errorCode = resultBundle.getInt("com.amazon.dcp.sso.ErrorCode");
        final String errorMessage = resultBundle.getString("com.amazon.dcp.sso.ErrorMessage");
        // The flag is cleared on every error branch, including the two that continue as success or
        // as third-party login.
        SSOUtil.setLoginTriggeredFromApplication(false);

        //if user select existing account here, we need to handle it as successful signed in
        if (errorCode == MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS.value()) {
            // The same bundle goes to onSuccess, so the account id is read from this error result.
            onSuccess(resultBundle);
        } else if (errorCode ==  MAPAccountManager.RegistrationError.REQUIRED_3P_AUTHENTICATION.value()) {
            dispatchThirdPartyLoginByType(resultBundle);
        } else {
            // Clears the cookies the failed attempt may have left, then restores the snapshot from
            // captureCurrentCookieState.
            SSOUtil.clearCurrentMarketplaceCookieAndCookieJar(applicationContext);
            CookieBridge.setCookies(applicationContext, secureCookies, true);
            CookieBridge.setCookies(applicationContext, nonSecureCookies, false);
            showErrorToast(applicationContext, errorCode, errorMessage);
            // The canceled result is set before any screen is closed.
            FragmentUtils.setResult(mFragment, Activity.RESULT_CANCELED);
            // When the fragment is detached or its activity is destroyed, only the cookie restore,
            // the toast and the result take effect.
            if (mFragment.getActivity() != null && !mFragment.getActivity().isDestroyed()) {
                mFragment.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        boolean finishCurrentActivity = true;
                        //A web migration context only finishes when no return-to url is awaited
                        if (mFragment instanceof MShopWebMigrationContext) {
                            finishCurrentActivity = ((MShopWebMigrationContext) mFragment).isEmptyAwaitingReturnToUrl();
                        }
                        if (finishCurrentActivity) {
                            // Closing order: a UserSubscriber.Callback is told the user cancelled,
                            // otherwise a FinishableFragment finishes itself, otherwise the whole
                            // host activity finishes.
                            if (mFragment instanceof UserSubscriber.Callback) {
                                ((UserSubscriber.Callback) mFragment).userCancelledSignIn();
                            } else if (mFragment instanceof FinishableFragment) {
                                ((FinishableFragment) mFragment).finish();
                            } else {
                                mFragment.getActivity().finish();
                            }
                        }
                    }
                });
            }
        }
    }
    
    @Override
    public void onSuccess(final Bundle resultBundle) {
        // startTime feeds only the debug latency logs below.
        final long startTime = SystemClock.elapsedRealtime();
        if (SSOUtil.DEBUG) {
            Log.d(TAG, "In onSuccess:"+ startTime);
            Log.d("MAPSigninLatency", "In onSuccess:"+System.nanoTime());
        }
        final String newAccount = resultBundle.getString("com.amazon.dcp.sso.property.account.acctId");
        if (SSOUtil.DEBUG) {
            long endTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after getCurrentAccount  "+ (endTime - startTime));
        }
        // Storing the temporary account, caching the directed id and saving the user all happen on
        // the calling thread, before any asynchronous work.
        SSOUtil.setTempAccountForCurrentLocale(newAccount);

        DirectedIdProvider.setCachedDirectedId(newAccount);
        String customerAttribute = SSOUtil.getFullNameFromCustomerAttribute(newAccount);
        final User newUser = new User(customerAttribute);
        User.saveUser(newUser);

        // The mapping is handed to the shared single thread, so onSuccess continues without
        // waiting for it.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (SSOUtil.DEBUG) {
                    long endTime = SystemClock.elapsedRealtime();
                    Log.d(TAG, "before addAccountCustomeKey:"+ (endTime - startTime));
                }
                SSOUtil.addAccountCustomKeyMapping(newAccount);
                if (SSOUtil.DEBUG) {
                    long endTime = SystemClock.elapsedRealtime();
                    Log.d(TAG, "after addAccountCustomKey:"+ (endTime - startTime));
                }
            }
        });

        if (SSOUtil.DEBUG) {
            long endTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after post run accountCustomKeyMapping  "+ (endTime - startTime));
        }

        // Persists the cookie store before at-main is read.
        CookieManager.getInstance().flush();
        String atMain = CookieBridge.getAtMainCookie(applicationContext);

        //Note: atMain signifies we have acquired at-main cookie.
        if (Util.isEmpty(atMain)) {  //if not acquired, we need to block the sync process
            AccountCookiesSyncManager.syncAndWait(applicationContext, true, false, newAccount);
        } else if (atMain.equals(prevCookieAtMain)) {
            AccountCookiesSyncManager.syncAndWait(applicationContext, true, false, newAccount);
        }
        if (SSOUtil.DEBUG) {
            long endTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after compare atMain  "+ (endTime - startTime));
        }

        SSOUtil.setPreviouslySeenAmazonAccount(applicationContext, newAccount);

        SSOUtil.ignoreOptOutSSOIfneeded();

        if (SSOUtil.DEBUG) {
            final long endTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "before issue async checkLogin  "+ (endTime - startTime));
        }
        // The refresh is asynchronous. On success it updates the notification service with app
        // info, and only the error callback announces the sign-in through notifyUserSignin.
        CustomerInfo.refresh(new CustomerInfo.Callback(){

            @Override
            public void onSuccess() {
                NotificationService.Factory.createNotificationService().updateAppInfo(applicationContext, NotificationUtil.createDefaultNotificationServiceUpdateCallback());
            }

            @Override
            public void onError() {
                notifyUserSignin(newUser);
            }
        });

        if (SSOUtil.DEBUG) {
            final long endTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "after issue async checkLogin  "+ (endTime - startTime));
        }

        final boolean isNewAccountCreation = resultBundle.getBoolean("com.amazon.identity.auth.device.accountManager.newaccount");
        // Calling equals on the constant makes a missing claim_type count as false instead of
        // failing.
        final boolean isMobileOnlyAccountCreation = NEW_ACCOUNT_TYPE_MOBILE.equals(resultBundle.getString("claim_type"));

        if (SSOUtil.DEBUG) {
            Log.d(TAG, "isNewAccountCreation: " + Boolean.toString(isNewAccountCreation));
            Log.d(TAG, "isMobileOnlyAccountCreation" + Boolean.toString(isMobileOnlyAccountCreation));
        }
        // Only a new account with claim_type MobileNumber opens the message center interstitial.
        if (isNewAccountCreation && isMobileOnlyAccountCreation) {
            ActivityUtils.startMessageCenterInterstitialOnMoaCreationWebActivity(mFragment.getActivity());
        }
        // The OK result is set last, and this path does not finish the activity itself.
        FragmentUtils.setResult(mFragment, Activity.RESULT_OK);
    }

    private void notifyUserSignin(final User user) {
        // userSignedIn runs through invokeLater instead of directly inside the CustomerInfo
        // callback.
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

    public boolean isMOAConfirmation() {
        return isMOAConfirmation;
    }

    public boolean isCreateNewAccount() {
        return isCreateNewAccount;
    }

}
