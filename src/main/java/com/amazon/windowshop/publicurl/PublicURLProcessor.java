/*
 * Turns a public web address into intents for the app's screens and decides whether and how to
 * start them. processIntent stores the URI and activity, derives the target marketplace locale
 * from the host, asks the subclass's buildIntent for an intent stack and decorates it. It then
 * checks any email embedded in the address against the signed-in user before calling verifyLocale.
 * verifyLocale either starts the stack, refuses when a Kindle's auth pools differ, or offers a
 * locale switch through LocaleSwitchActivity. The instance fields are set in processIntent before
 * buildIntent runs, so subclasses can read them there.
 */
package com.amazon.windowshop.publicurl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.AmazonAlertDialog.Builder;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.util.SecurityUtil;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.model.auth.PandaServiceFetcher;
import com.amazon.mShop.model.auth.PandaServiceFetcher.UserEmailHashReceivedListener;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.locale.LocaleSwitchActivity;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for turning public web addresses into app intents
 */
public abstract class PublicURLProcessor {
    /**
     * Data URI of the incoming intent, set in processIntent; package-visible so subclasses read
     * query parameters from it directly.
     */
    Uri mUri;
    /**
     * Activity that received the address; it is the intent context, the dialog owner and what gets
     * finished.
     */
    protected Activity mActivity;
    /**
     * Keys are the host text after "amazon.", e.g. "co.uk"; shared by processIntent and getLocale.
     */
    private static final Map<String, AppLocale> mLocaleMapping = new HashMap<String, AppLocale>();

    /**
     * Stack built by buildIntent: index 0 gets the new-task flags, and the last entry gets the
     * original extras and the ref marker.
     */
    private Intent[] mIntents;
    /**
     * Target marketplace from the host; null when the host is empty, lacks "amazon." or its suffix
     * is not a key in mLocaleMapping.
     */
    AppLocale mLocale;

    static {
        // country code to app locale mapping
        mLocaleMapping.put("com", AppLocale.EN_US);
        mLocaleMapping.put("co.uk", AppLocale.EN_GB);
        mLocaleMapping.put("co.jp", AppLocale.JA_JP);
        mLocaleMapping.put("cn", AppLocale.ZH_CN);
        mLocaleMapping.put("ca", AppLocale.EN_CA);
        mLocaleMapping.put("it", AppLocale.IT_IT);
        mLocaleMapping.put("es", AppLocale.ES_ES);
        mLocaleMapping.put("de", AppLocale.DE_DE);
        mLocaleMapping.put("fr", AppLocale.FR_FR);
        mLocaleMapping.put("in", AppLocale.EN_IN);
    }

    /**
     * Get activity from which web address is handled and get the Uri
     */
    public final void processIntent(final Activity activity, final Intent intent) {
        // Stored first because getHost, getPathSegments and the subclasses' buildIntent read these
        // fields.
        mUri = intent.getData();
        mActivity = activity;

        String localeCode = null;
        if (!TextUtils.isEmpty(getHost())) {
            // Without an '@' atSign is -1, and indexOf with a negative start searches from 0, so
            // the whole host is searched; otherwise the search starts at the '@' and skips an
            // "amazon." before it.
            final int atSign = getHost().indexOf('@');
            final int amazonIdx = getHost().indexOf("amazon.", atSign);
            if (amazonIdx >= 0) {
                localeCode = getHost().substring(amazonIdx + 7);
            }
        }
        // HashMap.get(null) returns null, so a host without "amazon." leaves mLocale null.
        mLocale = mLocaleMapping.get(localeCode);

        // build the intent
        mIntents = buildIntent();

        // pass the original extras on to the last intent
        mIntents[mIntents.length - 1].putExtras(intent);
        // add ref marker intent extra for the last activity triggered by PU intents
        mIntents[mIntents.length - 1].putExtra("INTENT_KEY_REFMARKER",
                mUri != null && mUri.isHierarchical() ? mUri.getQueryParameter("ref") : null);

        // By now the last intent carries the original extras and then the ref query parameter,
        // which overrides any incoming INTENT_KEY_REFMARKER; only hierarchical URIs are asked, as
        // Uri throws for opaque ones. NEW_TASK with CLEAR_TASK on the first intent makes
        // startActivities replace the existing task with this stack.
        mIntents[0].addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // An empty host skips this check and goes on with a null locale, which verifyLocale treats
        // as needing no switch; a host that is present but unmapped stops here.
        if (null == mLocale && !TextUtils.isEmpty(getHost())) {
            showHostUnavailableDialog(mActivity, mUri);
            return;
        }

        // get the email address fragment of intent URI if any and
        // validate if the activity can proceed forward finishing up if required
        String email = null;
        if (mUri != null) {
            String user = mUri.getUserInfo();
            String host = mUri.getHost();
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(host)) {
                int at = host.indexOf('@');
                if (at >= 0) {
                    email = user + "@" + host.substring(0, at);
                }
            }
        }

        // Final copy so the nested callbacks can capture it.
        final String finalEmail = email;
        boolean shouldProceed = true;
        // With no email in the address, the sign-in and account checks are skipped entirely.
        if (!TextUtils.isEmpty(email)) {
            if (!User.isLoggedIn()) {
                // Not signed in: verifyLocale then waits for the dialog's sign-in path instead of
                // running below.
                shouldProceed = false;
                createDialog(mActivity.getString(R.string.sign_in),
                        mActivity.getString(R.string.public_url_signin_message, email),
                        new OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The dialog can't be cancelled, so only these buttons resolve it:
                                // No finishes the activity and Yes starts sign-in.
                                switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE :
                                    mActivity.finish();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE :
                                    ((BaseActivity)mActivity).authenticateUser(
                                            new UserSubscriber.Callback() {
                                                @Override
                                                public void userSuccessfullySignedIn() {

                                                    // After sign-in, the account's email hash is fetched
                                                    // before anything is decided; the progress bar
                                                    // covers that wait and is ended on both outcomes.
                                                    ProgressBarFragment.start(mActivity.getFragmentManager());
                                                    PandaServiceFetcher.addUserEmailHashReceivedListenerAndStartFetch(
                                                            new UserEmailHashReceivedListener() {
                                                                @Override
                                                                public void onUserEmailHashReceived(
                                                                        final String emailHash) {
                                                                    ProgressBarFragment.end(mActivity.getFragmentManager());
                                                                    // The account is matched by comparing the SHA-256 of
                                                                    // the address's email with the fetched hash.
                                                                    if (TextUtils.equals(emailHash, SecurityUtil.getSHA256Hash(finalEmail))) {
                                                                        verifyLocale();
                                                                    } else {
                                                                        showWrongAccountDialog(finalEmail);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onUserEmailHashFailed() {
                                                                    ProgressBarFragment.end(mActivity.getFragmentManager());
                                                                    // Without a hash the account can't be checked, so
                                                                    // the activity just finishes.
                                                                    mActivity.finish();
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void userCancelledSignIn() {
                                                    mActivity.finish();
                                                }
                                            }, null);
                                default:
                                    break;
                                }
                            }
                        });
            } else if (!TextUtils.equals(User.getUser().getEmailHash(), SecurityUtil.getSHA256Hash(email))) {
                // Already signed in but the hashes differ: the user is told to switch accounts,
                // and the activity finishes on dismiss.
                shouldProceed = false;
                showWrongAccountDialog(email);
            }
        }

        // Reached with true only when the address has no email or its email matches the signed-in
        // account.
        if (shouldProceed) {
            verifyLocale();
        }
    }

    /**
     * Last step of the flow, called directly or after sign-in: starts mIntents when no switch is
     * needed, refuses on a Kindle whose auth pools differ, and otherwise offers to switch locale.
     */
    final void verifyLocale() {

        final AppLocale currentLocale = WindowshopLocale.getCurrent();

        // Any two Canadian locales count as the same, so no switch is offered between them; a null
        // target also starts at once.
        if((mLocale == null) // no target locale
            || mLocale.equals(currentLocale) // same locale
            || (WindowshopLocale.isCanada(currentLocale) && WindowshopLocale.isCanada(mLocale))) {
            // The entry ref marker is logged only on this direct path.
            RefMarkerObserver.logRefMarker(getEntryRefmarker()); // log the entry refmarker

            // startActivities launches the whole stack in order, leaving the last intent on top;
            // finishing removes this pass-through screen.
            mActivity.startActivities(mIntents); // start activities;
            mActivity.finish();

        } else if (Device.isKindle() && !mLocale.isSameAuthPool(currentLocale)) {
            // On a Kindle, a target in another auth pool is not offered a switch; both marketplace
            // names are shown instead, and the activity finishes on dismiss.
            final String currentMarketName = ConfigUtils.getString(mActivity, R.string.config_marketplaceName);
            final String targetMarketName = ConfigUtils.getStringForSpecificLocale(mActivity,
                    R.string.config_marketplaceName, mLocale);
            UIUtils.alert(mActivity,
                mActivity.getString(R.string.public_url_bad_authpool_message,
                    currentMarketName, targetMarketName),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        mActivity.finish();
                    }
                });
        } else {
            // LocaleSwitchActivity gets the target locale code, the intent to open afterwards and
            // the message to show, plus the home intent when the stack has one beneath the target,
            // as the cart stack does.
            final Intent intent = new Intent(mActivity, LocaleSwitchActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("pfmExtraString", mLocale.code);
            bundle.putParcelable("intentExtra", mIntents[mIntents.length - 1]);
            bundle.putInt("siwtchLocaleMessageExtra",
                    R.string.public_url_locale_changed_message);
            if(mIntents.length > 1) {
                bundle.putParcelable("HomeIntentExtra", mIntents[0]);
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(mUri);

            // The prompt names the target country through Locale.getDisplayCountry, in the
            // device's display language.
            createDialog(mActivity.getString(R.string.public_url_switch_locale_title),
                    mActivity.getString(R.string.public_url_switch_locale_message,
                    mLocale.locale.getDisplayCountry()),
                    new OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE :
                            mActivity.finish();
                            break;
                        case DialogInterface.BUTTON_POSITIVE :
                            // Only Yes starts the switch; this activity is not finished on that
                            // path here.
                            mActivity.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Tells the user the address belongs to another account and ends the flow by finishing the
     * activity when the alert is dismissed.
     */
    final void showWrongAccountDialog(final String email) {
        UIUtils.alert(mActivity,
                mActivity.getString(R.string.public_url_switch_accounts_message, email),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        mActivity.finish();
                    }
                });
    }

    private void createDialog(final String title,
            final String message,
            final OnClickListener onClick) {
        // Both buttons share one listener that dispatches on which; back and outside taps can't
        // cancel it, so a button choice is the only way out.
        final Builder builder = new Builder(mActivity);
        builder.myTitle = title;
        builder.myMessage = message;
        builder.setNegativeButton(android.R.string.no, onClick);
        builder.setPositiveButton(android.R.string.yes, onClick);
        final AmazonAlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sub classes should provide an array of intents
     * @return array of intents
     */
    public abstract Intent[] buildIntent();

    /**
     * Sub classes should provide refmarker corresponding to this activity
     * @return String of refmarker
     */
    protected abstract String getEntryRefmarker();

    /**
     * Lowercased with Locale.US so matching against mLocaleMapping keys doesn't depend on the
     * device's case rules; null or empty hosts are returned unchanged.
     */
    public final String getHost() {
        String host = mUri.getHost();
        if (!TextUtils.isEmpty(host)) {
            host = host.toLowerCase(Locale.US);

        }
        return host;
    }

    /**
     * The locale of the marketplace that the url's host names (www.amazon.co.uk: en_GB), as
     * processIntent reads it; null when the host names none of the app's marketplaces.
     */
    public static Locale getLocale(final Uri uri) {
        final String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        final String lowerHost = host.toLowerCase(Locale.US);
        // Same parsing as processIntent: without an '@', the inner indexOf is -1 and the search
        // starts at 0.
        final int amazonIdx = lowerHost.indexOf("amazon.", lowerHost.indexOf('@'));
        final AppLocale appLocale = amazonIdx >= 0 ? mLocaleMapping.get(lowerHost.substring(amazonIdx + 7)) : null;
        return appLocale == null ? null : appLocale.locale;
    }

    /**
     * Static so PublicURLActivity can show it when no processor exists; dismissing goes to the
     * home screen.
     */
    public static void showHostUnavailableDialog(final Activity activity, final Uri uri) {
        UIUtils.alert(activity,
                activity.getString(R.string.public_url_host_unavailable, uri.getHost()),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        HomeActivity.goHome(activity);
                    }
        });
    }

    public final Uri getUri() {
        return mUri;
    }

    public final List<String> getPathSegments() {
        // Null when no URI has been stored by processIntent.
        return mUri != null ? mUri.getPathSegments() : null;
    }
}
