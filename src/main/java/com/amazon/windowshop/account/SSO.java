package com.amazon.windowshop.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.mShop.android.weblab.PostMetricsListener;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.services.mShop.PostMetricsResponseListener;
import com.amazon.dcp.sso.AmazonAccountManager;
import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.control.home.HomeController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.home.HomeLauncherActivity;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static utility functions for single sign in
 *
 */
public class SSO {

	public static final String TAG = "Windowshop.SSO";

	/**
	 * Must stay false outside debugging; true accepts any "com.amazon.account" authenticator
	 * regardless of who signed it.
	 */
	public static final boolean DEBUG = false; // when true, the authenticator signature check is skipped
	public static final String CANARY_PACKAGE_NAME = "com.amazon.canary";
	/**
	 * Request code used if we're forcing registration.
	 * Arbitrary.
	 */
	public static final int REGISTRATION_REQUEST_CODE = 919393;

	static ProgressDialog sProgressDialog; // to keep track of the progress dialog so we can dismiss it if the activity dies

	public static void init(final Context context, final Activity activity) {

		final Context applicationContext = context.getApplicationContext();

		// On Kindle with no account, cookies are synced and registration forced. Registration is
		// skipped when activity is null, because it needs an activity to start.
		if (Device.isKindle() && !hasAmazonAccount(applicationContext)) {
			AccountCookieSyncManager.syncAndWait(applicationContext, false);
			if (activity != null) {
				forceRegistration(activity);
			}
		} else if (hasAmazonAccountAuthenticationService(applicationContext) && hasAmazonAccount(applicationContext)){
			AccountCookieSyncManager.sync(applicationContext, false);
		} else {
			// No SSO account available: fall back to AuthPortal sign-in and contact the home
			// service.
			ensureAuthportalBehavior(applicationContext);
			final HomeController homecontroller = HomeController.getInstance();
			homecontroller.phoneHome(false, false);
		}
	}

	public static boolean hasAmazonAccountAuthenticationService(final Context applicationContext) {
		boolean ret = true;
		// Kindle is assumed to always provide the service. Elsewhere it counts only if the canary
		// package is installed and a matching authenticator is registered.
		if (Device.isKindle())
			ret = true;
		else if (AppUtils.isAppInstalled(applicationContext, CANARY_PACKAGE_NAME)) {
			final AccountManager manager = AccountManager.get(applicationContext);
			ret = false;
			for (final AuthenticatorDescription auth : manager.getAuthenticatorTypes()) {
				if (isAmazonAuthenticator(applicationContext, auth)) {
					ret = true;
					break;
				}
			}
		}
		else
			ret = false;
		return ret;
	}

	static private boolean isAmazonAuthenticator(final Context context, final AuthenticatorDescription auth) {
		boolean ret = false;
		// Type must match and the authenticator's package must be signed with this app's key, so a
		// same-typed authenticator from another signer is ignored.
		if ("com.amazon.account".equals(auth.type) && (DEBUG || context.getPackageManager().checkSignatures(auth.packageName, context.getPackageName()) == PackageManager.SIGNATURE_MATCH))
			ret = true;
		return ret;
	}

	public static boolean hasAmazonAccount() {
		return hasAmazonAccount(AndroidPlatform.getInstance().getApplicationContext());
	}

	public static boolean hasAmazonAccount(final Context applicaitonContext) {
		return getAmazonAccount(applicaitonContext) != null;
	}

	/* package protected for unit testing */
	static AmazonAccountManager getAmazonAccountManager(final Context applicationContext) {
		// Package-protected so tests can substitute the manager.
		return new AmazonAccountManager(applicationContext);
	}

	/**
	 * The app's Amazon account (the MAP account that a sign-in mapped to the current locale's sign-in pool, see
	 * addAccountCustomKeyMapping: the id its cookies and tokens are fetched for), else the device's account, or null.
	 */
	public static String getAmazonAccount(final Context applicationContext) {
		final String mapAccount = com.amazon.mShop.sso.SSOUtil.getCurrentAccount(applicationContext);
		if (!android.text.TextUtils.isEmpty(mapAccount)) {
			return mapAccount;
		}
		final AmazonAccountManager accountManager = getAmazonAccountManager(applicationContext);
		final Account account = accountManager == null ? null : accountManager.getAmazonAccount();
		return account == null ? null : account.name;
	}

	public static String getDeviceName(final Context applicationContext) {
		String deviceName = null;
		AmazonAccountManager acctMan = new AmazonAccountManager(applicationContext);
		// Null when the device has no Amazon account.
		deviceName = (acctMan.hasAmazonAccount()
									? acctMan.getUserData(acctMan.getAmazonAccount(), "com.amazon.dcp.sso.property.devicename")
									: null);
		return deviceName;
	}

	public static void forceRegistration(final Activity activity) {
		final Context applicationContext = activity.getApplicationContext();
		if (SSO.hasAmazonAccountAuthenticationService(applicationContext)
				&& !SSO.hasAmazonAccount(applicationContext)) {
			// Runs off the calling thread because AccountManagerFuture.getResult blocks and throws
			// if called on the main thread.
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable() {

				@Override
				public void run() {
					Log.w(TAG, "device is not registered - exiting");
					final AccountManager acctMan = AccountManager.get(applicationContext);
					final AccountManagerFuture<Bundle> acctFuture = acctMan.addAccount("com.amazon.account",
																					   null, null, null, null, null, null);
					Bundle acctResult = null;
					try {
						acctResult = acctFuture.getResult();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, e.toString());
					}
					// When addAccount fails or throws, no registration screen is shown. On Kindle
					// the termination broadcast is still sent.
					if (acctResult != null) {
						final Intent addAccount = (Intent) acctResult.getParcelable(AccountManager.KEY_INTENT);
						activity.startActivityForResult(addAccount, REGISTRATION_REQUEST_CODE);
					}
					if (Device.isKindle())
						ActivityTerminationReceiver.sendTerminationBroadcast(applicationContext);
				}
			});
			executor.shutdown();
		}
	}

	public static void ensureAuthportalBehavior(final Context context) {
		if (!Device.isKindle()) {
			BaseActivity.setAuthenticationDelegate(AuthPortalDelegate.getAuthenticationDelegate());
		}

		// Flag is set by SSOAccountListener when an SSO account appears. Seeing it here means that
		// account is gone, so the session is reset once.
		final boolean ssoAccountRegistered = AndroidDataStore.getInstance(context).getBoolean("ssoAccountRegistered");
		if (ssoAccountRegistered){
			// Flag is cleared before the reset so the cookie clear, termination and relaunch do
			// not repeat on the next call.
			AndroidDataStore.getInstance(context).putBoolean("ssoAccountRegistered", false);
			WSAppUtils.clearCookiesAndGlobals(context);
			ActivityTerminationReceiver.sendTerminationBroadcast(context);
			HomeLauncherActivity.goHome(context);
		}
	}

	/**
	 * Prompt the user to confirm that they want to sign out, and then sign out if so
	 * @param activity
	 */
	public static Dialog promptToDeregister(final Activity activity) {
		if (User.isLoggedIn()) {
			final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					// Only the positive button signs out; the negative button and any other choice
					// just close the dialog.
					if (DialogInterface.BUTTON_POSITIVE == which)
						deRegister(activity);
					else
						dialog.dismiss();
				}
			};

			AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.sign_out_msg, User.getUser().getFullName()));
			builder.setCancelable(true);
			final AmazonAlertDialog dialog = builder.create();
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.sign_out_button_positive), listener);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.sign_out_button_negative), listener);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			return dialog;
		}
		return null;
	}

	static synchronized void dismissProgressDialog() {
		if (sProgressDialog != null) {
			sProgressDialog.dismiss();
			sProgressDialog = null;
		}
	}

	/**
	 * Synchronized with dismissProgressDialog so creating and clearing sProgressDialog do not
	 * interleave.
	 */
	static synchronized void deRegister(final Activity activity) {
		final Context applicationContext = activity.getApplicationContext();
		final Account account = getAmazonAccountManager(applicationContext).getAmazonAccount();
		if (account != null) {
			final AccountManagerFuture<Boolean> future = AccountManager.get(applicationContext).removeAccount(account, null, null);

			// Any earlier dialog is dismissed first so only one is ever tracked.
			if (sProgressDialog != null)
				sProgressDialog.dismiss();

			sProgressDialog = new ProgressDialog(activity);
			sProgressDialog.setCancelable(false);
			sProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			sProgressDialog.setMessage(applicationContext.getString(R.string.sign_out_in_progress));
			sProgressDialog.setIndeterminate(true);
			sProgressDialog.show();

			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable() {
				public void run() {
					try {
						final boolean logoutSuccess = future.getResult();
						Log.d(TAG, "logout() success=" + logoutSuccess);

						dismissProgressDialog();
						// Sign-out state and navigation are posted through the platform's
						// invokeLater because they touch UI. On failure or exception only the
						// dialog is dismissed and the user stays signed in.
						if (logoutSuccess) {
							Platform.Factory.getInstance().invokeLater(new Runnable() {
								public void run() {
									User.userSignedOut();
									HomeLauncherActivity.goHome(activity);
								}
							});
						}
					} catch (final Exception ex) {
						Log.e(TAG, "logout() exception caught", ex);
						dismissProgressDialog();
					}
				};
			});
			executor.shutdown();
		}
	}

	/**
	 * Whether the device has the canary sign-in package, whose accounts all belong to the NA pool.
	 */
	public static boolean isCanary(final Context context) {
		return AppUtils.isAppInstalled(context, CANARY_PACKAGE_NAME);
	}

	/**
	 * Whether an account signed in for one locale also serves the other (both stores share a sign-in pool).
	 */
	public static boolean isSameAuthPool(final java.util.Locale first, final java.util.Locale second) {
		final com.amazon.mShop.platform.AppLocale firstLocale = com.amazon.mShop.platform.AppLocale.fromLocale(first);
		return firstLocale != null && firstLocale.isSameAuthPool(com.amazon.mShop.platform.AppLocale.fromLocale(second));
	}

	/** When the customer last proved who they are in this process (elapsed realtime, ms); 0: not yet. */
	private static volatile long sLastAuthentication;
	private static volatile boolean sCheckedWelcome;
	private static volatile boolean sLoginTriggeredFromApp;
	private static volatile long sSkipSigninTime;
	private static final PostMetricsResponseListener POST_METRICS_LISTENER = new PostMetricsListener();

	/**
	 * Starts the sign-in (registration) screen of the account manager.
	 *
	 * @param registerOverrideAccount whether the new account replaces the one the app runs with (the app restarts)
	 */
	public static void registerUser(final Activity activity, final boolean registerOverrideAccount) {
		registerUser(activity, registerOverrideAccount, false, SigninOption.WebviewSignin);
	}

	/** As registerUser(Activity, boolean); with forceGoHome the home screen shows after the sign-in. */
	public static void registerUser(final Activity activity, final boolean registerOverrideAccount, final boolean forceGoHome) {
		registerUser(activity, registerOverrideAccount, forceGoHome, SigninOption.WebviewSignin);
	}

	/** As registerUser(Activity, boolean), with the account manager's screen to open (sign in, create an account). */
	public static void registerUser(final Activity activity, final boolean registerOverrideAccount, final SigninOption option) {
		registerUser(activity, registerOverrideAccount, false, option);
	}

	private static void registerUser(final Activity activity, final boolean registerOverrideAccount,
			final boolean forceGoHome, final SigninOption option) {
		new MAPAccountManager(activity).registerAccountWithUI(activity, option, setUpRegistrationBundle(activity),
				SSOResultHandler.createSSOResultHandler(activity, registerOverrideAccount, forceGoHome));
	}

	/** The options of the account manager's sign-in screen: none beyond its own. */
	public static Bundle setUpRegistrationBundle(final Activity activity) {
		return new Bundle();
	}

	/** Asks the customer to confirm their password (the account manager's screen); the callback hears the outcome. */
	public static void authenticateWithUi(final Activity activity, final Callback callback) {
		new MAPAccountManager(activity).authenticateAccountWithUI(activity, SigninOption.WebviewConfirmCredentials,
				new Bundle(), callback);
	}

	/** Whether the customer has not proved who they are since the app started. */
	public static boolean shouldReauthenticate() {
		return sLastAuthentication == 0;
	}

	public static void setLastAuthentication(final long elapsedRealtime) {
		sLastAuthentication = elapsedRealtime;
	}

	/** The customer proved who they are just now. */
	public static void updateLastAuthenticationTime() {
		setLastAuthentication(SystemClock.elapsedRealtime());
	}

	/** The customer skipped the sign-in interstitial just now. */
	public static void updateSkipSigninTime() {
		sSkipSigninTime = SystemClock.elapsedRealtime();
	}

	/** Whether the sign-in welcome has been handled (shown or answered). */
	public static void setCheckedWelcome(final boolean checked) {
		sCheckedWelcome = checked;
	}

	/** Whether the current sign-in was started from within the app. */
	public static void setLoginTriggeredFromApp(final boolean fromApp) {
		sLoginTriggeredFromApp = fromApp;
	}

	public static void logAuthErrorMessage(final Bundle errorBundle, final String receiver) {
		SSOResultHandler.logAuthErrorMessage(errorBundle, receiver);
	}

	/** The listener of the sign-in error metrics posted to the service, which need no answer. */
	public static PostMetricsResponseListener getPostMetricsResponseListener() {
		return POST_METRICS_LISTENER;
	}

	/** Maps the account to the current marketplace's sign-in pool, so that it is the app's account from now on. */
	public static void addAccountCustomKeyMapping(final String account) {
		com.amazon.mShop.sso.SSOUtil.addAccountCustomKeyMapping(account);
	}

	/** Maps the account to the given sign-in pool (an account of another pool than the current locale's). */
	public static void addAccountCustomKeyMapping(final String account, final String authPool) {
		com.amazon.mShop.sso.SSOUtil.addAccountCustomKeyMapping(account, authPool == null ? "Amazon" : authPool);
	}

	/** The sign-in pool of the current locale ("Amazon", "AmazonJP", "AmazonCN"). */
	public static String getAuthPoolForCurrentLocale() {
		return com.amazon.mShop.platform.WindowshopLocale.getCurrent().getAuthPool();
	}

	/** The sign-in pool that the account is mapped to, or null when it is mapped to none yet. */
	public static String getAuthPoolFromAccount(final String account) {
		return com.amazon.mShop.sso.SSOUtil.getAuthPoolOfAccount(
				ShopKitProvider.getService(ContextService.class).getAppContext(), account);
	}

	/** The account's full name (else its first name) from the account manager's customer attributes. */
	public static String getFullNameFromCustomerAttribute(final String account) {
		return com.amazon.mShop.sso.SSOUtil.getFullNameFromCustomerAttribute(account);
	}

	/** Fetches the signed-in account's cookies (x-main) for the web views, in the background. */
	public static void syncXMainCookie() {
		syncXMainCookie(false);
	}

	/** As syncXMainCookie(); forced, the cookies are fetched even if the account did not change. */
	public static void syncXMainCookie(final boolean force) {
		AccountCookieSyncManager.sync(ShopKitProvider.getService(ContextService.class).getAppContext(), force);
	}
}
