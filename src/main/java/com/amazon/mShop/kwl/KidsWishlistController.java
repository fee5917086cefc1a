/*
 * Runs the kids wishlist web experience. It decides whether the signed-in account is a child,
 * opens a full-screen web view on the marketplace's kids path, and inspects each URL loaded there.
 * When navigation leaves the kids paths, it signs the child out back to the parent account. Child
 * status is first read from an app-private preferences file keyed by account id; if that does not
 * say yes, the current account is compared with the child reported by the AccountInfoProvider.
 * Account operations finish in callbacks, so callers must continue their work inside those
 * callbacks rather than after the call returns.
 */
package com.amazon.mShop.kwl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

public class KidsWishlistController {
    /**
     * Paths are matched by prefix, so any path beginning "/kids-xp" counts as inside the
     * experience, including the exit path below.
     */
    private String KIDS_XP_PATH = "/kids-xp";
    private String KIDS_XP_EXIT_PATH = "/kids-xp/exitApp";
    private static KidsWishlistController instance;

    interface Callback{
        void onSuccess();
    }

    interface ValueCallback<T>{
        void onSuccess(T values);
    }

    interface LogoutCallback{
        void onLogout();
    }

    /**
     * Landing page opened by navigateToKidsLanding in the regular web activity.
     */
    private String KIDS_LAMDING_PATH = "/kids";

    private DependenciesProvider mDependenciesProvider;

    KidsWishlistController(DependenciesProvider dependenciesProvider){
        mDependenciesProvider = dependenciesProvider;
    }

    public static KidsWishlistController getInstance(){
        // Created on the first call and reused for every later call.
        if (instance == null) {
            instance = new KidsWishlistController(new DependenciesFactory());
        }
        return instance;
    }

    public void openAmazonKidsExperienceIfNeeded(final Activity activity) {
        currentAccountIsChild(activity, new ValueCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isChild) {
                // Non-child accounts leave the current screen untouched.
                if (isChild) {
                    KidsWishlistController.this.openKidsWishlistExperience(getUrlForPath(KIDS_XP_PATH), activity);
                }
            }
        });
    }

    private String getUrlForPath(String path) {
        // Host and path are joined with no separator, so each path constant starts with "/".
        return String.format("%s%s", mDependenciesProvider.getLocalization().getCurrentMarketplace().getSecureWebViewHost(), path);
    }

    /**
     * Always returns true. It launches the kids activity through the navigation service, with a
     * generator whose fragments hide the app's navigation bars.
     */
    boolean openKidsWishlistExperience(String url, Context context) {
        final Intent intent = new Intent(context, KidsWishlistExperienceMigrationActivity.class);
        intent.putExtra(WebConstants.getWebViewUrlKey(), url);
        NavigationParameters navigationParameters = NavigationParameters.get(url);
        KidsWishlistExperienceFragmentGenerator kidsWishlistExperienceFragmentGenerator = new KidsWishlistExperienceFragmentGenerator(navigationParameters);
        mDependenciesProvider.getNavigationService().navigate(context, intent, kidsWishlistExperienceFragmentGenerator, new NavigationOrigin(getClass()), new int[0]);
        return true;
    }

    /**
     * Returning true means the controller handles the URL itself; returning false lets the web
     * view load it in place. The exit path starts parent credential confirmation. Kids and "/ap/"
     * paths load normally. Any other URL signs the child out and reopens that URL in the regular
     * web activity.
     */
    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request, final KidsWishlistExperienceFragment fragment) {
        // The exit check must come first, because "/kids-xp/exitApp" also matches the kids prefix
        // below and would otherwise load in place.
        if (request.getUrl().getPath() != null && request.getUrl().getPath().startsWith(KIDS_XP_EXIT_PATH)) {
            logoutChild(fragment.getActivity(), new Callback() {
                @Override
                public void onSuccess() {
                }
            });
            return true;
        }

        // A null path skips both checks and falls through to the sign-out branch.
        if (request.getUrl().getPath() != null && (request.getUrl().getPath().startsWith(KIDS_XP_PATH) || request.getUrl().getPath().startsWith("/ap/"))) {
            return false;
        }

        final Activity activity = fragment.getActivity();
        logoutChildIfNeeded(activity, new LogoutCallback() {
            @Override
            public void onLogout() {
                // Clears the flag for whichever account is current at this point, in addition to
                // the child entry already removed inside logoutChildIfNeeded.
                removeChildAccount(getCurrentAccount(activity), activity);
                // The logout callback may arrive off the main thread, so navigation and finishing
                // are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The kids activity ignores plain finish(), so it is closed from its
                        // onStop callback instead. It therefore closes only after the new web
                        // activity has covered it. Example: a tapped product link starts the web
                        // activity, the kids activity stops, and finishInternal runs.
                        if (fragment.getActivity() instanceof KidsWishlistExperienceMigrationActivity) {
                            final KidsWishlistExperienceMigrationActivity experienceMigrationActivity = (KidsWishlistExperienceMigrationActivity) activity;
                            experienceMigrationActivity.setOnStopCallback(new KidsWishlistExperienceMigrationActivity.Callback() {
                                @Override
                                public void onSuccess() {
                                    experienceMigrationActivity.finishInternal();
                                }
                            });
                            KidsWishlistController.this.navigateToUrl(request.getUrl(), activity);
                        } else {
                            // Outside the kids activity, the new page is opened first and the
                            // fragment is finished afterwards.
                            KidsWishlistController.this.navigateToUrl(request.getUrl(), activity);
                            fragment.finish();
                        }
                    }
                });
            }
        });
        return true;
    }

    boolean onBackPressed(WebView webView) {
        // The page's back handler runs only if the page defines it. Returning true consumes every
        // back press, so native back never leaves the kids view on its own.
        String backButtonCallback = "if (typeof window.mShopBackButtonPressed === 'function') { window.mShopBackButtonPressed()}";
        webView.evaluateJavascript(backButtonCallback, null);
        return true;
    }

    void navigateToKidsLanding(Context context) {
        navigateToUrl(Uri.parse(getUrlForPath(KIDS_LAMDING_PATH)), context);
    }

    /**
     * Uses the standard web activity and generator rather than the kids ones, so the navigation
     * bars reappear.
     */
    private void navigateToUrl(Uri uri, Context context) {
        final Intent intent = new Intent(context, MShopWebMigrationActivity.class);
        intent.putExtra(WebConstants.getWebViewUrlKey(), uri.toString());
        NavigationParameters navigationParameters = NavigationParameters.get(uri);
        MShopWebFragmentGenerator webFragmentGenerator = new MShopWebFragmentGenerator(navigationParameters);
        mDependenciesProvider.getNavigationService().navigate(context, intent, webFragmentGenerator, new NavigationOrigin(getClass()), new int[0]);
    }

    /**
     * Fetches the account pair, then asks the sign-in web UI to confirm credentials for the parent
     * id.
     */
    private void logoutChild(final Activity activity, final Callback callback) {
        getAccountInfo(activity, new AccountInfoProvider.Callback() {
            @Override
            public void onSuccess(AccountInfoProvider.AccountInfo info) {
                String parent = info.parentAccount;
                String child = info.childAccount;
                KidsWishlistController.this.confirmCredentials(parent, activity, new com.amazon.identity.auth.device.api.Callback() {
                    @Override
                    public void onSuccess(Bundle result) {
                    }

                    @Override
                    public void onError(Bundle result) {
                    }
                });
            }
        });
    }

    /**
     * Shows a spinner, then registers the child as a delegated account; the callback hears of a
     * successful registration.
     */
    void loginChild(final String childDirectedId, final Context context, final Callback callback) {
        // The dialog is dismissed on both success and error, so it never outlives the
        // registration. On error the caller's callback is not called.
        final ProgressDialog dialog = showProgressDoialog(context);
        registerAccount(childDirectedId, context, new com.amazon.identity.auth.device.api.Callback() {
            @Override
            public void onSuccess(Bundle result) {
                dialog.dismiss();
                callback.onSuccess();
            }

            @Override
            public void onError(Bundle result) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Signs out only when both ids are known: the child's flag is removed and the parent becomes
     * active. The logout callback runs in every case, even when nothing was signed out.
     */
    void logoutChildIfNeeded(final Context context, final LogoutCallback callback) {
        getAccountInfo(context, new AccountInfoProvider.Callback() {
            @Override
            public void onSuccess(AccountInfoProvider.AccountInfo info) {
                if (info.childAccount != null && info.parentAccount != null) {
                    removeChildAccount(info.childAccount, context);
                    KidsWishlistController.this.setActiveAccount(info.parentAccount, context);
                }
                callback.onLogout();
            }
        });
    }

    private void getAccountInfo(final Context context, final AccountInfoProvider.Callback callback) {
        mDependenciesProvider.createAccountInfoProvider().getAccountInfo(context, callback);
    }

    boolean currentAccountIsChildSync(Context context) {
        return isChildAccount(getCurrentAccount(context), context);
    }

    /**
     * The preference lookup can only answer yes, synchronously. A false there still falls through
     * to the provider. Example: current account "A1" with no preference entry reports true if the
     * provider's child is "A1", and false if the provider's child is null.
     */
    void currentAccountIsChild(final Context context, final ValueCallback<Boolean> callback) {
        // Optimistic check using Shared Preferences
        if (currentAccountIsChildSync(context)) {
            callback.onSuccess(true);
            return;
        }

        final String currentAccount = getCurrentAccount(context);

        // Get the real account info from the AccountInfoProvider and compare
        getAccountInfo(context, new AccountInfoProvider.Callback() {
            @Override
            public void onSuccess(AccountInfoProvider.AccountInfo accountInfo) {
                // A null current account is never treated as a child; equals tolerates a null
                // childAccount.
                boolean isChild = currentAccount != null
                                  && currentAccount.equals(accountInfo.childAccount);
                callback.onSuccess(isChild);
            }
        });
    }

    private String getCurrentAccount(Context context) {
        MAPAccountManager accountManager = mDependenciesProvider.createMAPAccountManager(context);
        return accountManager.getAccount();
    }


    private void removeChildAccount(String childAccount, Context context) {
        // A null id is ignored, because SharedPreferences keys are the account ids.
        if (childAccount == null) {
            return;
        }

        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(childAccount);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    boolean isChildAccount(String account, Context context) {
        // Accounts with no entry in the file read as false.
        return getPreferences(context).getBoolean(account, false);
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("KidsWishListPreferences",
                                            Context.MODE_PRIVATE);
    }

    private void confirmCredentials(String child, Activity activity, com.amazon.identity.auth.device.api.Callback callback) {
        MAPAccountManager accountManager = mDependenciesProvider.createMAPAccountManager(activity);
        Bundle options = new Bundle();
        // The given id is the account to authenticate. The kids page id is nested as an extra
        // request-parameter bundle for the sign-in page.
        options.putString("com.amazon.dcp.sso.property.account.acctId", child);
        Bundle extraOptions = new Bundle();
        extraOptions.putString("pageId", "amzn_kids_mobile");
        options.putBundle("com.amazon.identity.ap.request.parameters", extraOptions);
        accountManager.authenticateAccountWithUI(
                activity,
                SigninOption.WebviewConfirmCredentials,
                options,
                callback
        );
    }

    private void setActiveAccount(String parentAccount, Context context) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        mDependenciesProvider.createAccountSwitcherLogic(context).setActiveAccount(parentAccount, (Activity) context);
    }

    private void registerAccount(final String childDirectedId, final Context context, final com.amazon.identity.auth.device.api.Callback callback) {
        final MAPAccountManager accountManager = mDependenciesProvider.createMAPAccountManager(context);
        // If the id is already on the device, registration is skipped and success is reported on a
        // background thread through AsyncTask, with a bundle holding only the id. Callers are
        // therefore called back asynchronously on both paths.
        if (accountManager.getAccounts().contains(childDirectedId)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // A child has already been added to the device.
                    // Fake a successful register account call.
                    Bundle bundle = new Bundle();
                    bundle.putString("com.amazon.dcp.sso.property.account.acctId", childDirectedId);
                    callback.onSuccess(bundle);
                }
            });
            return;
        }

        // The currently signed-in account becomes the delegatee. The flags request a secondary
        // rather than a primary account, in the current marketplace's domain.
        String delegateeId = accountManager.getAccount();

        Bundle options = new Bundle();
        options.putString("com.amazon.dcp.sso.property.account.acctId", childDirectedId);
        options.putString("com.amazon.dcp.sso.property.account.delegateeaccount", delegateeId);
        options.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsSecondary", true);
        options.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsPrimary", false);
        options.putString("com.amazon.identity.ap.domain", mDependenciesProvider.getLocalization().getCurrentMarketplace().getDomain());
        accountManager.registerAccount(
                RegistrationType.REGISTER_DELEGATED_ACCOUNT,
                options,
                callback
        );

    }

    private ProgressDialog showProgressDoialog(Context context) {
        // Shows an indeterminate spinner; the caller owns dismissal.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        return dialog;
    }
}
