/*
 * Shows a welcome screen for an account already on the device and waits for the user to continue
 * or switch accounts. Continue disables both buttons, shows a progress bar and starts loader 1, a
 * SyncCookieTaskLoader. That loader syncs account cookies in the background and copies any 1-Click
 * notification saved here into MShopCheckLogin.mPendingNotification. When it finishes, the screen
 * ends the progress bar, returns RESULT_OK and closes. Switching accounts closes the screen and
 * starts a new registration, and back is ignored, so the user has to pick one of the two buttons.
 */
package com.amazon.windowshop.account;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;

public class SSOSplashScreenActivity extends WindowshopBaseActivity implements LoaderManager.LoaderCallbacks<Void> {
    Button mContinueUseApp;
    Button mUseDifferentAccount;
    /**
     * Set by MShopCheckLogin when this screen is top-most as 1-Click turns on; read only when the
     * loader is created.
     */
    Notification mNotification = null;
    private TextView mSignInNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(this).inflate(R.layout.sso_splash_screen, null));

        TextView welcomeTV = (TextView) findViewById(R.id.sso_welcome);
        mContinueUseApp = (Button) findViewById(R.id.sso_continue);
        mUseDifferentAccount = (Button) findViewById(R.id.sso_use_different_account);
        mSignInNotice = (TextView) findViewById(R.id.sso_signing_in_notice);

        String name = CORPFMUtils.getCustomerAttribute(this, "com.amazon.dcp.sso.property.username");
        welcomeTV.setText(getString(R.string.sso_welcome_user, name));

        mContinueUseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContinueUseApp.setEnabled(false);
                mUseDifferentAccount.setEnabled(false);

                ProgressBarFragment.start(getFragmentManager());

                // initLoader reuses an existing loader with id 1 instead of building another, so
                // the loader keeps the notification present when it was first created.
                getLoaderManager().initLoader(1, null, SSOSplashScreenActivity.this);
            }
        });

        mUseDifferentAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SSO.registerUser(SSOSplashScreenActivity.this, true);
                // Dropped because the loader that would pass it on is never started on this path.
                mNotification = null;
            }
        });

        final AppLocale myLocale = WindowshopLocale.getCurrent();
        // Only EU locales turn the three phrases of the sign-in notice into links; elsewhere the
        // notice is removed from the layout.
        if (myLocale != null && myLocale.isEuLocale()) {
            SpannableString ss = new SpannableString(mSignInNotice.getText());
            Resources res = getResources();
            ss = createLinkText(ss, res.getString(R.string.sso_conditions_of_use), res
                    .getString(R.string.sso_conditions_of_use_link_url));
            ss = createLinkText(ss, res.getString(R.string.sso_privacy_notice), res
                    .getString(R.string.sso_privacy_notice_link_url));
            ss = createLinkText(ss, res.getString(R.string.sso_cookies_and_advertising), res
                    .getString(R.string.sso_cookies_and_advertising_link_url));
            mSignInNotice.setText(ss);
            mSignInNotice.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mSignInNotice.setVisibility(View.GONE);
        }

        // Hides the switch-account controls when SSO.isCanary returns true; INVISIBLE keeps their
        // space in the layout.
        if (SSO.isCanary(this)) {
            findViewById(R.id.sso_not_the_user_layout_group).setVisibility(View.INVISIBLE);
            mUseDifferentAccount.setVisibility(View.INVISIBLE);
        }
    }

    public final void saveOneClickNotification(Notification notification) {
        mNotification = notification;
    }

    /**
     * Links only the first occurrence of sText and expects it to be present, since indexOf returns
     * -1 otherwise. Example: in "Read Privacy", sText "Privacy" is found at 5 and spans 5 to 12.
     */
    private SpannableString createLinkText(SpannableString spanableStringSosType, String sText, final String sUrl) {
        int iPos = spanableStringSosType.toString().indexOf(sText);
        spanableStringSosType.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(ModalWebViewActivity.getStartIntent(SSOSplashScreenActivity.this, sUrl));
            }
        }, iPos, iPos + sText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableStringSosType;
    }

    @Override
    public void onLoadFinished(Loader<Void> loader, Void data) {
        // Only loader 1 is started here; the id check keeps any other loader from ending the
        // progress bar or closing the screen.
        if (loader.getId() == 1) {
            ProgressBarFragment.end(getFragmentManager());

            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onLoaderReset(Loader<Void> loader) {
    }

    @Override
    public Loader<Void> onCreateLoader(int id, Bundle args) {
        // The notification is captured now, so later saveOneClickNotification calls do not reach
        // this loader.
        SyncCookieTaskLoader loader = new SyncCookieTaskLoader(this, mNotification);
        return loader;
    }

    private static final class SyncCookieTaskLoader extends AsyncTaskLoader<Void> {
        private Notification mNotification;
        /**
         * Once true, onStartLoading delivers at once instead of syncing again when the loader is
         * restarted.
         */
        private boolean mIsCookieSynced = false;

        public SyncCookieTaskLoader(Context ctx, Notification notification) {
            super(ctx);
            mNotification = notification;
        }

        @Override
        public Void loadInBackground() {
            // Blocks this background thread until the sync is done, then publishes the
            // notification, even a null one, to the shared static.
            AccountCookieSyncManager.syncAndWait(AndroidPlatform.getInstance().getApplicationContext(), true);
            MShopCheckLogin.mPendingNotification = mNotification;
            mIsCookieSynced = true;
            return null;
        }

        @Override
        public void deliverResult(Void data) {
            // After a reset the result is dropped, and while stopped it is withheld; only a
            // started loader passes it on to onLoadFinished.
            if (this.isReset()) {
                // The loader has been reset; the result is not needed.
                return;
            }

            if (isStarted()) {
                super.deliverResult(null);
            }
        }

        @Override
        protected void onStartLoading() {
            if (mIsCookieSynced) {
                deliverResult(null);
            } else {
                forceLoad(); // Call loadInBackground
            }
        }

        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            // Cancel any running load.
            cancelLoad();
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing (disable)
    }
}
