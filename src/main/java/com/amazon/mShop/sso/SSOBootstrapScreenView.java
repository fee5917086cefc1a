/*
 * Shows a single sign-on bootstrap screen inside a ScrollView and drives it from a MAP
 * account-manager request started in the constructor. Until the callback arrives, only a spinner
 * and an informational text are visible. If a bootstrapped account comes back, populateView greets
 * the customer and shows the terms text, a continue button and a different-account button.
 * Continue checks the codes' nanoTime expiry, then registers with the SSO code and restarts the
 * app on success. A bootstrap failure or expired codes go to onError, which prompts sign-in and
 * finishes the hosting activity.
 */
package com.amazon.mShop.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.identity.auth.device.thread.ThreadUtils;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.AmazonProgressDialog;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.sso.bootstrap.BootstrapSsoCallback;
import com.amazon.mShop.sso.bootstrap.MAPBootstrapSSOMetricLogger;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.BitmapUtil;
import com.amazon.mShop.util.OnLinkClickListener;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.TextUtils;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

public class SSOBootstrapScreenView extends ScrollView {
    /**
     * Created on the first tap of continue with unexpired codes, then reused, so it stays null
     * until then; dismissProgressDialog relies on that null check.
     */
    private AmazonProgressDialog mProgressDialog;
    private final AmazonActivity mActivity;
    private final Button mSSOContinueButton;
    private final TextView mExplicitAccept;
    private final TextView mWelcomeUser;
    private final ProgressBar mSSOLoadingProgress;
    private ImageView mSsoSplashLogo;
    private final Button mUseDifferentAccount;
    private final SSOLoginHelper mSsoLoginHelper;
    private final MAPAccountManager mAccountManager;
    private final MAPRegistrationMetricLogger mMAPRegistrationMetricLogger = new MAPRegistrationMetricLogger();
    private final MAPBootstrapSSOMetricLogger mMAPBootstrapSSOMetricLogger = new MAPBootstrapSSOMetricLogger();

    public SSOBootstrapScreenView(final Context context) {
        super(context);
        // The context must be an AmazonActivity, otherwise this cast throws ClassCastException and
        // the view is never built.
        mActivity = (AmazonActivity) context;
        // Inflated with a null root, so the layout_* attributes on the layout's root view are
        // ignored when it is added to this ScrollView.
        ViewGroup mainView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.sso_bootstrap_screen, null);
        addView(mainView);

        // Recorded once per construction, before the bootstrap request is sent.
        mMAPBootstrapSSOMetricLogger.recordInterstitialImpression();
        mAccountManager = SSOUtil.getMAPAccountManager(context.getApplicationContext());
        mSsoLoginHelper = new SSOLoginHelper(mActivity);

        mSSOContinueButton = mainView.findViewById(R.id.sso_continue);
        mExplicitAccept = mainView.findViewById(R.id.sso_explicit_accept);
        // Searches from this view rather than mainView; this works only because mainView was added
        // at the step above.
        mWelcomeUser = (TextView) findViewById(R.id.sso_welcome);
        mSSOLoadingProgress = mainView.findViewById(R.id.sso_loading);
        mSsoSplashLogo = mainView.findViewById(R.id.sso_splash_logo);
        BitmapUtil.setImageDrawable(mSsoSplashLogo, ShopKitProvider.getService(MarketplaceResources.class)
                .getDrawable("com.amazon.mShop.android.lib:drawable/sso_amazon_logo", null));

        // Initial loading state: continue, terms text and the different-account button stay hidden
        // until populateView runs.
        mSSOContinueButton.setVisibility(View.GONE);
        mExplicitAccept.setVisibility(View.GONE);
        mWelcomeUser.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/sso_welcome_inform"));
        mSSOLoadingProgress.setVisibility(View.VISIBLE);
        final TextView emphasisNotice = mainView.findViewById(R.id.sso_welcome_blurb);
        emphasisNotice.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/sso_welcome_blurb"));

        mUseDifferentAccount = findViewById(R.id.sso_use_different_account);
        mUseDifferentAccount.setVisibility(View.GONE);
        // Must stay last, because the callbacks use fields and views that are assigned above.
        callBootstrapSSO();
    }

    /**
     * Calls ASSO Bootstrap API
     */
    private void callBootstrapSSO() {
        // The callback may run off the main thread, so each outcome is posted to the main thread
        // before it touches views or finishes the activity.
        mAccountManager.bootStrapSSO(new BootstrapSsoCallback(mMAPBootstrapSSOMetricLogger) {
            /**
             * After the ASSO service responds with a bundle signaling that there was a bootstrap
             * account
             * @param customerName The name of the customer with the bootstrap account
             * @param ssoBundle A bundle containing the bootstrap authentication codes
             * @param expiry the expiration time (in nanoTime) for the codes
             */
            @Override
            public void onBootstrappedWithAccount(final String customerName, final Bundle ssoBundle, final long expiry) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Qualified this is needed because plain this here refers to the anonymous
                        // Runnable.
                        SSOBootstrapScreenView.this.populateView(customerName, ssoBundle, expiry);
                    }
                });
            }

            /**
             * When no account has been bootstrapped from ASSO
             */
            @Override
            public void onSsoUnsuccessful() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SSOBootstrapScreenView.this.onError();
                    }
                });
            }
        });
    }

    private void populateView(final String customerName, final Bundle ssoBundle, final long expiry) {
        // Do not show again splash screen
        SSOUtil.skipBootstrapSSOScreen();
        // The customer name from the bootstrap response is passed into both the greeting string
        // and the continue button's label.
        final String greeting = ResourcesUtils.getMarketplaceSpecificString(
                "com.amazon.mShop.android.lib:string/sso_welcome_greeting", customerName);
        mSSOLoadingProgress.setVisibility(View.GONE);
        mWelcomeUser.setText(greeting);
        mSSOContinueButton.setText(ResourcesUtils.getMarketplaceSpecificString(
                "com.amazon.mShop.android.lib:string/sso_continue_greeting", customerName));
        mSSOContinueButton.setVisibility(View.VISIBLE);

        final String itemModal = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/sso_terms_conditions_text");
        final String explicitAccept = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/sso_explicit_accept_text");
        final OnLinkClickListener onClickListener = new OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                recordLinkClickMetrics(url);
            }
        };
        // The terms-and-conditions text is used when it is not empty; otherwise the
        // explicit-accept text is shown. Every link click in either text is routed to
        // recordLinkClickMetrics.
        final Spanned htmlSpanBuilder = TextUtils.fromHtmlToSpannedUsingEmbeddedBrowserAsModal(
                (!Util.isEmpty(itemModal)) ? itemModal : explicitAccept, onClickListener);
        mExplicitAccept.setText(htmlSpanBuilder);
        // Without LinkMovementMethod the HTML spans would render but taps on them would not be
        // delivered.
        mExplicitAccept.setMovementMethod(LinkMovementMethod.getInstance());
        mExplicitAccept.setVisibility(View.VISIBLE);

        mSSOContinueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Verify that the bootstrap codes aren't expired.
                if (System.nanoTime() < expiry) {
                    // expiry is an absolute System.nanoTime deadline. For example, with expiry
                    // 5000 and a tap at nanoTime 4000 the registration path runs, while a tap at
                    // 6000 records the expiry metric and goes to onError.
                    if (mProgressDialog == null) {
                        mProgressDialog = new AmazonProgressDialog(mActivity);
                        // Not cancelable, so the dialog stays up until a registration callback or
                        // onError dismisses it.
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();
                    mMAPBootstrapSSOMetricLogger.recordContinueButton();
                    registerWithBootstrapSSOCode(ssoBundle);
                } else {
                    mMAPBootstrapSSOMetricLogger.recordMapBootstrapInfoExpired();
                    onError();
                }
            }
        });

        final String loginAsDifferentUserText = ResourcesUtils.getMarketplaceSpecificString(
                "com.amazon.mShop.android.lib:string/sso_use_different_account_short");

        mUseDifferentAccount.setText(loginAsDifferentUserText);
        mUseDifferentAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This activity finishes before the login activity starts; the force_signin extra
                // is set to true on the new intent.
                mActivity.finish();
                mMAPBootstrapSSOMetricLogger.recordDifferentAccountButton();
                final Intent myIntent = new Intent(mActivity, DistributedSSOLoginActivity.class);
                myIntent.putExtra("force_signin", true);
                mActivity.startActivity(myIntent);
            }
        });
        mUseDifferentAccount.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by a failed bootstrap and by expired codes. The dialog may not exist yet in either
     * case, so it is dismissed through the null-checked helper.
     */
    private void onError(){
        SSOUtil.handleSigninPrompt(mActivity);
        dismissProgressDialog();
        mActivity.finish();
    }

    /**
     * Registers the user with the code obtained from ASSO
     */
    private void registerWithBootstrapSSOCode(final Bundle ssoBundle) {
        // The helper's auth-options bundle is filled first and the bootstrap bundle is merged over
        // it, so a key present in both takes the bootstrap value. Cookie state is captured before
        // registration begins.
        SSOUtil.setLoginTriggeredFromApplication(true);
        final Bundle bundle = mSsoLoginHelper.getAuthOptionsParamBundle();
        bundle.putAll(ssoBundle);
        mSsoLoginHelper.captureCurrentCookieState();
        mAccountManager.registerAccount(RegistrationType.WITH_SSO_CODE, bundle, new RegisterAccountCallback());
    }

    /**
     * Records metrics for clicks on the conditions of use and privacy notice links.
     * @param clickedLinkUrl the URL of the clicked link
     */
    private void recordLinkClickMetrics(final String clickedLinkUrl) {
        // Matching is by substring, and the condition tag is checked before the privacy tag; a URL
        // that contains neither tag records nothing.
        if (clickedLinkUrl.contains("tag=condition")) {
            mMAPBootstrapSSOMetricLogger.recordConditionsOfUse();
        } else if (clickedLinkUrl.contains("tag=privacy")) {
            mMAPBootstrapSSOMetricLogger.recordClickOnPrivacyNotice();
        }
    }

    /**
     * Handles the outcome of the SSO-code registration. Both the success path and the
     * non-recoverable error path dismiss the progress dialog.
     */
    class RegisterAccountCallback implements Callback {

        @Override
        public void onSuccess(final Bundle result) {
            mMAPBootstrapSSOMetricLogger.recordInterstitialSignINSuccess();
            mSsoLoginHelper.onSuccess(result);
            mMAPRegistrationMetricLogger.recordBootstrapSSORegistrationSuccess();
            dismissProgressDialog();
            AppUtils.restartApp();
        }

        @Override
        public void onError(final Bundle errorBundle) {
            // Bundle.getInt returns 0 when the key is absent, so a missing code is compared as 0.
            final int error = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode");
            mMAPRegistrationMetricLogger.recordBootstrapSSORegistrationErrorCode(error, errorBundle);
            mMAPBootstrapSSOMetricLogger.recordInterstitialSignINFailure(error, errorBundle);
            // An already-existing account is treated as a sign-in. The error bundle is passed to
            // onSuccess, so both the failure metrics above and the success metrics are recorded,
            // and then the app restarts.
            if (error == MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS.value()) {
                onSuccess(errorBundle);
            } else {
                // For other errors the helper handles the bundle and the dialog is dismissed, but
                // this screen is not finished, so the user stays on it.
                mSsoLoginHelper.onError(errorBundle);
                dismissProgressDialog();
            }
        }
    }

    /**
     * Dismiss the registration progress dialog.
     */
    private void dismissProgressDialog() {
        // The dialog is still null when continue was never tapped with valid codes, for example
        // when onError follows a bootstrap failure.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
