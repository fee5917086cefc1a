/*
 * Shows the Your Account screen in one of two modes. In the T1 treatment of the HTML Your Account
 * weblab, onCreate opens the HTML page in the app's web activity and finishes. Otherwise startView
 * inflates the native layout and shows or hides its blocks from config flags, push-notification
 * state and voice support. startView runs again on a new intent, which refetches one-click data,
 * and on a configuration change, which reuses it. The activity also listens for push-notification
 * subscription updates, merges overlapping sign-in requests into a single authenticateUser call,
 * and offers touches to global subscribers before normal dispatch.
 */
package com.amazon.windowshop.youraccount;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.shopapp.voice.tablet.TabletVoiceModule;
import com.amazon.windowshop.R;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.pushnotification.NotificationSettingsActivity;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.amazon.windowshop.ui.ActionBarInterface;
import com.amazon.windowshop.ui.GlobalTouchEventPublisher;
import com.amazon.windowshop.ui.GlobalTouchEventSubscriber;
import com.amazon.windowshop.ui.MenuItemSuppressor;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.ui.WSViewAnimator;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.util.WSUIUtils;
import com.amazon.windowshop.web.AppWebActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The Your Account screen, shown either natively or as an HTML page depending on the weblab.
 */
public class YourAccountActivity extends AmazonActivity implements PushNotificationController.SubscriptionListener, UserSubscriber, GlobalTouchEventPublisher
{
    /***
     * 
     * Volatile boolean to keep track of requests
     * 
     */
    private volatile boolean mInAuthenticationRequest = false;
    /**
     * Callbacks waiting on the one sign-in request in flight. They are guarded by locking on this
     * list, together with mInAuthenticationRequest on the line above. The list is emptied whenever
     * sign-in succeeds or is cancelled.
     */
    private volatile List<UserSubscriber.Callback> mLoginCallbackList = new ArrayList<UserSubscriber.Callback>();

    /**
     * FLAG_ACTIVITY_CLEAR_TOP in the static launchers can route a new launch here when this
     * activity is reused instead of recreated.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent rather than the one that
        // first created the activity.
        setIntent(intent);

        // Dismiss the GNO fragments before rebuilding the view.
        GNOFragment.remove(getFragmentManager());
        // Passing true rebuilds the content and creates a fresh one-click view that fetches its
        // data again.
        startView(true);
    }

    /**
     * Checks if the HTML Your Account weblab is in the T1 path.
     */
    private static boolean isWeblabAssignmentTreatment()
    {
        // The weblab path enum is compared by identity; any path other than T1, including control,
        // gives the native screen.
        return FeatureController.Experiment.Windowshop_HTML_YA.getPath() == FeatureController.Path.T1;
    }

    /**
     * The YA activity has two "modes": in the T1 treatment it opens the HTML Your Account page and finishes, otherwise it shows
     * the native view.
     */
    @Override
    public void onCreate(final Bundle bundle)
    {
        // mLocaleManager is assigned first because onConfigurationChanged calls it without a null
        // check.
        mLocaleManager = ImplementationFactory.getFactory(this).getInstance(LocaleManager.class);
        super.onCreate(bundle);

        if (isWeblabAssignmentTreatment())
        {
            final Uri.Builder url = Uri.parse(WSAppUtils.getMobileServiceUrl(this)).buildUpon();
            // encodedPath replaces the whole path of the mobile service URL, so only its scheme
            // and host are kept.
            url.encodedPath("mshop-tablet-android-ya");

            AppWebActivity.startAppWebActivity(this, url.toString(), "HtmlYourAccount", getActivityStartTime());
            // The activity finishes at once in this mode, so the web page takes its place.
            // completeMetric closes the launch metric, because no native view will load.
            finish();
            completeMetric();
        }
        else
        {
            setViewAnimator(new WSViewAnimator(this));

            // mCurrentView holds the orders layout. Every later findViewById in this class
            // searches inside it.
            mCurrentView = (ViewGroup) UIUtils.constructContentView(this, R.layout.ws_ya_orders);
            swapWithBaseView(mCurrentView);

            // On first creation there is no one-click view yet, so true is needed here; passing
            // false would dereference a null mOneClickSettingsView.
            startView(true);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The controller may be null, in which case startView never registered this activity and
        // there is nothing to remove.
        final PushNotificationController controller = PushNotificationManager.getInstance().getController();
        if (controller != null)
        {
            controller.removeListener(this);
        }
        // Clearing the subscribers drops references to views that registered for touches.
        mTouchEventSubscribers.clear();
    }

    /**
     * Builds or rebuilds the account content. With true it creates a new OneClickSettingsView and
     * fetches its data. With false it reuses the existing one and only lays it out again, so false
     * requires an earlier call with true.
     */
    private void startView(final boolean shouldRespondToServiceCall)
    {
        final View doel = mCurrentView;
        // Any content left from an earlier call is removed from the container, so repeated calls,
        // such as after rotation, do not stack copies of the layout.
        ViewGroup content = (ViewGroup) mCurrentView.findViewById(R.id.ws_ya_account_content);
        final ViewGroup contentContainer = (ViewGroup) mCurrentView.findViewById(R.id.ws_ya_content_container);
        if (content != null)
        {
            contentContainer.removeView(content);
        }

        // Inflates a fresh ws_ya_view into the container, so the new layout for the current
        // orientation is used.
        View.inflate(this, R.layout.ws_ya_view, contentContainer);

        // Cached because the separator and settings-holder rules below also depend on it.
        mShowNotificationsBlock = shouldShowNotificationsBlock();

        final View accountContent = mCurrentView;
        {
            /* SNS link block & subscribe & save link handling */
            if (MenuItemSuppressor.isSnsEnabled(this))
            {
                ((ViewGroup) accountContent.findViewById(R.id.ya_sns_link_block)).setVisibility(View.VISIBLE);
                // The orders separator is optional in some layouts, hence the null check.
                View ordersSeparator = accountContent.findViewById(R.id.ya_orders_separator);
                if (ordersSeparator != null)
                {
                    ordersSeparator.setVisibility(View.VISIBLE);
                }
                ((Button) accountContent.findViewById(R.id.ya_sns_btn)).setOnClickListener(new SnsClickListener(this));
            }

            /* Your Orders link handling */
            ((Button) accountContent.findViewById(R.id.ya_yourorders_btn)).setOnClickListener(new YourOrdersClickListener(this));

            if (ConfigUtils.isEnabled(this, R.string.config_has_one_click))
            {
                if (shouldRespondToServiceCall)
                {
                    // A new view is made each time a fresh fetch is needed. It keeps the reference
                    // to accountContent that it was built with.
                    mOneClickSettingsView = new OneClickSettingsView(this, accountContent);
                    mOneClickSettingsView.fetchOneClickInformation();
                }
                else
                {
                    // After a configuration change the layout is new, so the existing one-click
                    // view is pointed at it and redrawn from the data it already holds, with no
                    // new service call.
                    mOneClickSettingsView.refreshUIForCurrentOrientation(accountContent);
                    mOneClickSettingsView.updateUI();
                }
            }
            else
            {
                // Without one-click, its toggle and device-name blocks are hidden, and a spacer is
                // shown in their place when the layout has one.
                accountContent.findViewById(R.id.oneclick_settings_toggle_container).setVisibility(View.GONE);
                accountContent.findViewById(R.id.ya_device_name_block).setVisibility(View.GONE);
                View view = accountContent.findViewById(R.id.ya_no_oneclick_spacer);
                if (view != null)
                {
                    view.setVisibility(View.VISIBLE);
                }
            }

            // The separator between one-click and notifications shows only when both are present.
            // For example, one-click enabled but both notification types hidden gives GONE.
            boolean showSeparator = (ConfigUtils.isEnabled(this, R.string.config_has_one_click) && mShowNotificationsBlock) ? true
                : false;
            View view = accountContent.findViewById(R.id.oneclick_separator);
            if (view != null)
            {
                view.setVisibility((showSeparator) ? View.VISIBLE : View.GONE);
            }

            if (ConfigUtils.isEnabled(this, R.string.config_hasPoints))
            {
                ((ViewGroup) accountContent.findViewById(R.id.ya_points_block)).setVisibility(View.VISIBLE);
                ((Button) accountContent.findViewById(R.id.ya_manage_points_btn)).setOnClickListener(new AmazonPointsClickListener(this));

                ((ViewGroup) accountContent.findViewById(R.id.ya_points_text_block)).addView(new AmazonPointsView(this));
            }

            // Each startView call adds this activity as a listener again; onDestroy removes it.
            final PushNotificationManager pnManager = PushNotificationManager.getInstance();
            final PushNotificationController c = pnManager.getController();
            if (c != null)
            {
                c.addListener(this);

                final String message = c.getMessage();
                if (mShowNotificationsBlock && message != null)
                {
                    ((ViewGroup) mCurrentView.findViewById(R.id.ya_notifications_block)).setVisibility(View.VISIBLE);
                    final AppLocale currentLocale = WindowshopLocale.getCurrent();
                    // For EN_US a fixed description string from resources is shown; any other
                    // locale shows the controller's message text.
                    if (currentLocale == AppLocale.EN_US)
                    {
                        ((TextView) mCurrentView.findViewById(R.id.ya_notifications_value)).setText(getResources().getString(
                            R.string.notification_description));
                    }
                    else
                    {
                        ((TextView) mCurrentView.findViewById(R.id.ya_notifications_value)).setText(message);
                    }
                }
                else
                {
                    ((ViewGroup) mCurrentView.findViewById(R.id.ya_notifications_block)).setVisibility(View.GONE);
                    // With the notifications block hidden, the spacer is shown so the layout keeps
                    // its top gap.
                    final View top = mCurrentView.findViewById(R.id.ya_no_oneclick_spacer);
                    if (top != null)
                    {
                        top.setVisibility(View.VISIBLE);
                    }

                    // Asks the manager for the current subscriptions. This activity was registered
                    // as a listener just above, so onSubscriptionsUpdated can show the block
                    // later.
                    pnManager.getNotificationSubscriptions();
                }
            }

            // The settings holder is shown if either one-click or notifications is present, and
            // hidden only when both are absent.
            int settingsHolderVisibility = (ConfigUtils.isEnabled(this, R.string.config_has_one_click) || mShowNotificationsBlock) ? View.VISIBLE
                : View.GONE;
            ((ViewGroup) accountContent.findViewById(R.id.ya_settings_holder)).setVisibility(settingsHolderVisibility);

            // The same visibility value drives both the ads-preferences block and its separator.
            int mobileAdsVisibility = (ConfigUtils.isEnabled(this, R.string.config_hasMobileAds)) ? View.VISIBLE : View.GONE;
            (doel.findViewById(R.id.ya_ads_preferences_block)).setVisibility(mobileAdsVisibility);
            // On Gen 6 or later Kindle devices the ads separator keeps the visibility set by the
            // layout.
            if (!Device.isGen6OrLaterKindle())
            {
                doel.findViewById(R.id.ads_prefs_separator).setVisibility(mobileAdsVisibility);
            }

            // The voice block appears only when voice search in the navigation is enabled.
            final int voiceVisibility = (TabletVoiceModule.getInstance().voiceSearchInNavEnabled()) ? View.VISIBLE : View.GONE;
            doel.findViewById(R.id.ya_voice_block).setVisibility(voiceVisibility);
        }

        // The action bar is looked up after the content is built. onSaveInstanceState uses it to
        // dismiss search.
        mActionBar = (ActionBarInterface) findViewById(R.id.action_bar_custom);
    }

    /**
     * Merges overlapping sign-in requests. The first caller starts authenticateUser, and later
     * distinct callers only join the queue. One result then goes to every queued callback in the
     * order they were added. A callback already queued is ignored, so it is never notified twice.
     */
    public final synchronized void authenticateUserCallback(final UserSubscriber.Callback callback)
    {
        // turn this into a rendez vous type point
        synchronized (mLoginCallbackList)
        {
            // A callback that is already queued returns at once, so it is notified only once.
            if (mLoginCallbackList.contains(callback))
            {
                return;
            }
            mLoginCallbackList.add(callback);
            // When a request is already running, the new callback just waits for that request's
            // result.
            if (mInAuthenticationRequest)
            {
                return;
            }
            mInAuthenticationRequest = true;
        }

        // Runs outside the list lock, so a callback that arrives while sign-in is shown can still
        // be queued.
        authenticateUser(new UserSubscriber.Callback()
        {

            @Override
            public final void userSuccessfullySignedIn()
            {
                // The flag is reset and the queue is drained under one lock, so a caller arriving
                // meanwhile either gets this result or starts a new request.
                synchronized (mLoginCallbackList)
                {
                    mInAuthenticationRequest = false;
                    for (final UserSubscriber.Callback c : mLoginCallbackList)
                    {
                        c.userSuccessfullySignedIn();
                    }
                    mLoginCallbackList.clear();
                }
            }

            @Override
            public final void userCancelledSignIn()
            {
                synchronized (mLoginCallbackList)
                {
                    mInAuthenticationRequest = false;
                    for (final UserSubscriber.Callback c : mLoginCallbackList)
                    {
                        c.userCancelledSignIn();
                    }
                    mLoginCallbackList.clear();
                }
                // After the callbacks run, a cancelled sign-in also pops the current view.
                popView();
            }
        }, null);
    }

    /**
     * Whether the notifications block should show. It is set by startView and updated by
     * onSubscriptionsUpdated.
     */
    private boolean mShowNotificationsBlock = false;

    /**
     * Root of the native content. It stays null in the HTML mode, where startView never runs.
     */
    private View mCurrentView;

    private ActionBarInterface mActionBar;

    /**
     * Returns true unless both the "shipment" and "sns" notification types are HIDDEN. For
     * example, "shipment" HIDDEN with "sns" in any other state still gives true.
     */
    private static boolean shouldShowNotificationsBlock()
    {
        final PushNotificationManager pnManager = PushNotificationManager.getInstance();

        final boolean showsShipment = pnManager.getDisplayState("shipment") != PushNotificationManager.DisplayState.HIDDEN;
        final boolean showsSns = pnManager.getDisplayState("sns") != PushNotificationManager.DisplayState.HIDDEN;

        return showsShipment || showsSns;
    }

    /**
     * Created by startView(true) and reused by startView(false).
     */
    private OneClickSettingsView mOneClickSettingsView;

    LocaleManager mLocaleManager;

    /**
     * Has the (View) signature that android:onClick handlers need. It delegates to the static
     * launcher.
     */
    public void goToAdsPreferences(final View view)
    {
        startAdsPreferences(this);
    }

    public static void startAdsPreferences(final Activity activity)
    {
        // The query is written inside the encoded path. Encoded paths are not escaped, so the
        // resulting string reads as the path /gp/aw/aap with the query view=webview.
        final String adsPreferencesUrl = Uri.parse(WSAppUtils.getMobileServiceUrl(activity.getApplicationContext())).buildUpon()
            .encodedPath("/gp/aw/aap?view=webview").build().toString();

        ModalWebViewActivity.start(activity, adsPreferencesUrl);
    }

    /**
     * Opens the voice-settings page in a modal web view. The URL is built from the mobile service
     * host in the same way as the ads preferences URL.
     */
    public void goToVoice(final View view)
    {
        final String voiceUrl = Uri.parse(WSAppUtils.getMobileServiceUrl(getApplicationContext())).buildUpon()
            .encodedPath("gp/msv/manage?view=webview").build().toString();
        ModalWebViewActivity.start(this, voiceUrl);
    }

    /**
     * Static so other activities can open the points screen. FLAG_ACTIVITY_CLEAR_TOP brings back
     * an existing instance in the task rather than stacking a second one.
     */
    public static void startAmazonPoints(final Activity activity)
    {
        final Intent i = new Intent(activity, AmazonPointsAcitivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        // A zero for both transition resources turns off the open animation.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Called when subscriptions change. It recomputes the notifications rule and shows or hides
     * the block. Unlike startView, it always shows the controller's message, whatever the locale.
     */
    @Override
    public final void onSubscriptionsUpdated()
    {
        final PushNotificationManager pnManager = PushNotificationManager.getInstance();
        final PushNotificationController c = pnManager.getController();
        if (c != null)
        {
            final String message = c.getMessage();
            mShowNotificationsBlock = shouldShowNotificationsBlock();
            if (mShowNotificationsBlock && message != null)
            {
                ((ViewGroup) mCurrentView.findViewById(R.id.ya_notifications_block)).setVisibility(View.VISIBLE);
                ((TextView) mCurrentView.findViewById(R.id.ya_notifications_value)).setText(message);
            }
            else
            {
                ((ViewGroup) mCurrentView.findViewById(R.id.ya_notifications_block)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens notification settings with the same clear-top launch and no animation as the other
     * native screens.
     */
    public void goToNotifications(final View view)
    {
        final Intent i = new Intent(this, NotificationSettingsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    /**
     * This activity handles configuration changes itself, so it rebuilds the view here instead of
     * being recreated.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        // The app's custom locale is applied again before the base class handles the new
        // configuration.
        mLocaleManager.enforceCustomLocale(this);
        super.onConfigurationChanged(newConfig);

        // refresh view to reload information for different orientation
        if (!isWeblabAssignmentTreatment())
        {
            // false reuses the one-click data already fetched, so rotating the screen makes no new
            // service call.
            startView(false);

            WSUIUtils.adjustStatusBar(getWindow(), newConfig);
        }
    }

    /**
     * A USER_NOT_AUTHENTICATED application error starts sign-in, and the activity finishes if the
     * user cancels. Any other error is logged and shown to the user in an alert.
     */
    @Override
    public void onError(final Exception e, final ServiceCall originalServiceCall)
    {
        if (e instanceof ApplicationException
            && (Util.isEqual(((ApplicationException) e).getErrorCode(), ApplicationException.USER_NOT_AUTHENTICATED)))
        {
            authenticateUser(getLoginCallback(), null);
        }
        else
        {
            Log.e("Amazon.YourAccountActivity", e.toString());
            e.printStackTrace();
            UIUtils.alert(this, e);
        }

    }

    /**
     * The caller's callback goes to authenticateUser together with this screen's own callback,
     * which finishes the activity on cancel.
     */
    @Override
    public final void onRequiresUserLogin(final UserSubscriber.Callback callback)
    {
        authenticateUser(callback, getLoginCallback());

    }

    /**
     * Success does nothing; a cancelled sign-in finishes this activity.
     */
    private UserSubscriber.Callback getLoginCallback()
    {
        return new UserSubscriber.Callback()
        {

            @Override
            public final void userSuccessfullySignedIn()
            {

            }

            @Override
            public final void userCancelledSignIn()
            {
                finish();
            }
        };
    }

    /**
     * A LinkedHashSet keeps the order of registration and ignores duplicates, so
     * dispatchTouchEvent asks subscribers in the order they were added.
     */
    private final Set<GlobalTouchEventSubscriber> mTouchEventSubscribers = new LinkedHashSet<GlobalTouchEventSubscriber>();

    @Override
    public void addTouchEventSubscriber(final GlobalTouchEventSubscriber view)
    {
        mTouchEventSubscribers.add(view);
    }

    @Override
    public void removeTouchEventSubscriber(final GlobalTouchEventSubscriber view)
    {
        mTouchEventSubscribers.remove(view);
    }

    /**
     * Subscribers are asked in order until one returns true. If one handles the touch, super is
     * skipped and the view hierarchy never gets the event. For example, with three subscribers
     * where the second returns true, the third is not asked and the result is true.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev)
    {
        boolean handledByView = false;
        for (final GlobalTouchEventSubscriber r : mTouchEventSubscribers)
        {
            // once a subscriber has handled the touch, the rest are not notified
            if (!handledByView)
            {
                if (r.onGlobalTouched(this, ev))
                {
                    handledByView = true;
                }
            }
        }

        return handledByView || super.dispatchTouchEvent(ev);
    }

    /**
     * Gives subscribers the activity that is publishing the touches.
     */
    @Override
    public Activity getActivity()
    {
        return this;
    }

    /*
     * Dismisses the action bar search before the activity state is saved.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {

        // Search is dismissed before the state is saved. mActionBar is set only by startView.
        mActionBar.dismissSearch(this);

        super.onSaveInstanceState(outState);
    }

    /**
     * Launches the Your Account Activity.
     * 
     * @param from
     *            Activity that is launching YA.
     */
    public static void startYourAccount(final Activity from)
    {
        // CLEAR_TOP removes any activities above an existing instance, which then receives the
        // intent through onNewIntent or is recreated.
        final Intent i = new Intent(from, YourAccountActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(i);
    }

    /**
     * Starts this screen in exactly the same way as startYourAccount; the one-click settings
     * appear as part of it.
     */
    public static void startOneClickSettings(final Activity currentActivity)
    {
        final Intent i = new Intent(currentActivity, YourAccountActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(i);
    }
}
