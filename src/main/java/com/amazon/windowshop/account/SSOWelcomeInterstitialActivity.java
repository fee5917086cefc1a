/*
 * Welcomes an already-known account holder by name and offers to continue with that account or
 * sign in with another. Continue disables both buttons, shows a progress indicator and starts
 * loader 1. That loader syncs account cookies on a background thread and saves the pending
 * notification. When the loader finishes, the screen sets RESULT_OK, runs a login check with the
 * application context and closes. The notification is shared from the activity to the loader only
 * at creation time. In EU locales, a notice with clickable legal links is shown.
 */
package com.amazon.windowshop.account;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.widget.progress.ProgressBarManager;

public class SSOWelcomeInterstitialActivity extends WindowshopBaseActivity implements
        LoaderManager.LoaderCallbacks<Void> {

    private Button mContinueUseApp;
    private Button mUseDifferentAccount;
    private TextView mSignInNotice;
    /**
     * Handed to the loader when it is created, then saved as a pending notification after the
     * cookie sync. It is set to null when the user picks a different account.
     */
    private Notification mNotification;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.sso_splash_screen, null);
        setContentView(view);
        initSplashScreen();
    }

    /**
     * The value is read only in onCreateLoader, so calling this after loader 1 exists does not
     * reach that loader.
     */
    public void saveOneClickNotification(final Notification notification) {
        mNotification = notification;
    }

    private void initSplashScreen() {
        final TextView welcomeUser = (TextView) findViewById(R.id.sso_welcome);
        mContinueUseApp = (Button) findViewById(R.id.sso_continue);
        mUseDifferentAccount = (Button) findViewById(R.id.sso_use_different_account);
        mSignInNotice = (TextView) findViewById(R.id.sso_signing_in_notice);

        // Reads the account name from a customer attribute and formats it into the welcome string.
        final String fullname = CORPFMUtils.getCustomerAttribute(this,
                "com.amazon.dcp.sso.property.username");
        final String msg = getString(R.string.sso_welcome_user, fullname);
        welcomeUser.setText(msg);

        SSO.setCheckedWelcome(true);
        mContinueUseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showCookieSyncIndicator();
                // initLoader reuses an existing loader with id 1 instead of making a new one. The
                // id must match the case handled in onLoadFinished.
                getLoaderManager().initLoader(1, null, SSOWelcomeInterstitialActivity.this);
            }
        });
        mUseDifferentAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SSO.registerUser(SSOWelcomeInterstitialActivity.this, true);
                // Cleared so that a loader created later does not save a notification that
                // belonged to the previous account.
                mNotification = null;
            }
        });
        // The linked legal notice is set up only in EU locales; elsewhere the notice view is
        // removed from the layout.
        if (LocaleManager.isEu(LocaleManager.getInstance().getCurrent())) {
            setUpSignInNotice();
        } else {
            mSignInNotice.setVisibility(View.GONE);
        }
        // On canary, the "not the user" group and the different-account button use INVISIBLE, not
        // GONE, so they keep their space in the layout.
        if (SSO.isCanary(this)) {
            findViewById(R.id.sso_not_the_user_layout_group).setVisibility(View.INVISIBLE);
            mUseDifferentAccount.setVisibility(View.INVISIBLE);
        }
    }

    private void handleLinkTextAction(final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void setUpSignInNotice() {
        // All three calls add spans to the same SpannableString. Without LinkMovementMethod, taps
        // would not reach the ClickableSpans.
        SpannableString ss = new SpannableString(mSignInNotice.getText());
        final Resources resources = getResources();
        ss = createLinkText(ss, resources.getString(R.string.sso_conditions_of_use),
                resources.getString(R.string.sso_conditions_of_use_link_url));
        ss = createLinkText(ss, resources.getString(R.string.sso_privacy_notice),
                resources.getString(R.string.sso_privacy_notice_link_url));
        ss = createLinkText(ss, resources.getString(R.string.sso_cookies_and_advertising),
                resources.getString(R.string.sso_cookies_and_advertising_link_url));
        mSignInNotice.setText(ss);
        mSignInNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString createLinkText(final SpannableString ss, final String textToLink,
            final String urlForLink) {
        // The link text must appear in the notice, and only its first occurrence gets linked. For
        // example, a 14-character phrase found at index 40 gets the span 40 to 54, with the end
        // excluded.
        final int start = ss.toString().indexOf(textToLink);
        final int end = start + textToLink.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                handleLinkTextAction(urlForLink);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void showCookieSyncIndicator() {
        // Disabling both buttons keeps the user from starting another sign-in or a second sync
        // while the progress indicator is shown.
        mContinueUseApp.setEnabled(false);
        mUseDifferentAccount.setEnabled(false);
        ProgressBarManager.start(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Do nothing. Go back is disabled in this screen.
    }

    @Override
    public Loader<Void> onCreateLoader(final int id, final Bundle args) {
        // Copies whatever mNotification holds at this moment.
        return new SyncCookieTaskLoader(this, mNotification);
    }

    @Override
    public void onLoadFinished(final Loader<Void> loader, final Void cursor) {
        // Only loader 1 is handled; a result from any other id does nothing.
        switch (loader.getId()) {
        case 1:
            ProgressBarManager.end(getSupportFragmentManager());
            // The result is set before finish(), so the calling activity gets RESULT_OK.
            setResult(RESULT_OK);
            final Context ctx = AndroidPlatform.getInstance().getApplicationContext();
            final MShopCheckLogin checkLogin = new MShopCheckLogin(ctx);
            checkLogin.checkLogin();
            finish();
            break;
        }
    }

    @Override
    public void onLoaderReset(final Loader<Void> loader) {
    }

    @Override
    protected void checkToShowSSOInterstitialScreen() {
        return;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    private static class SyncCookieTaskLoader extends AsyncTaskLoader<Void> {

        /**
         * Remembers a finished sync, so a loader that is started again delivers at once without
         * syncing again.
         */
        private boolean mIsCookieSynced = false;
        private Notification mNotification;

        public SyncCookieTaskLoader(final Context context, final Notification notification) {
            super(context);
            mNotification = notification;
        }

        @Override
        public Void loadInBackground() {
            final Context ctx = AndroidPlatform.getInstance().getApplicationContext();
            // Runs on the loader's background thread. The notification is saved only after this
            // call returns.
            AccountCookieSyncManager.syncAndWait(ctx, true);
            MShopCheckLogin.savePendingNotificaiton(mNotification);
            mIsCookieSynced = true;
            return null;
        }

        @Override
        public void deliverResult(final Void data) {
            // Results that arrive after a reset or while stopped are dropped and do not reach
            // onLoadFinished.
            if (isReset() || !isStarted()) {
                return;
            }
            // null is the only value a Void can hold.
            super.deliverResult(null);
        }

        @Override
        protected void onStartLoading() {
            if (mIsCookieSynced) {
                deliverResult(null);
            } else {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Cancels an in-progress load when stopped. onReset uses the same cancellation.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            onStopLoading();
        }
    }
}
