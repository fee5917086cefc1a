/*
 * Singleton that fetches a payment-action notification from MFANotificationService and shows it as
 * a banner at the bottom of the current activity's content view. On each resume it registers a
 * drawer listener and a local broadcast receiver, records the web page URL, refetches once a
 * dismissal is 24 hours old, then builds and shows the banner. Pause undoes the registrations. The
 * stored response, the banner view, the static dismissal flag and timestamp, and the animated flag
 * are shared by every path. User, marketplace, drawer and overlay events refetch, hide or recheck
 * the banner, and each visibility change is reported to weakly held listeners.
 */
package com.amazon.mShop.mfanotification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

/**
 * Get the object through getInstance; the package-private constructor registers listeners with the
 * localization service and User each time it runs.
 */
public class MFANotificationManager {


    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static MFANotificationManager INSTANCE;
    /**
     * Becomes true when getInstance creates the instance and is never reset afterwards.
     */
    public static boolean IS_INSTANCE_AVAILABLE = false;
    private View mTooltip;
    /**
     * Static, so a dismissal holds across activities. dismissTooltip sets it and
     * getNotificationDetails clears it; while it is true, shouldShowTooltip returns false.
     */
    private static boolean IS_DISMISSED = false;
    /**
     * 86,400,000 ms is 24 hours. isTimeExpired compares the time since timeDismissed against this
     * value.
     */
    private static final Long TIME_OUT = 86400000L;
    /**
     * Wall-clock milliseconds recorded by the last dismissTooltip call.
     */
    private static long timeDismissed;
    /**
     * Null until a fetch succeeds with an action required. It is reset to null when each fetch
     * starts and on sign-out, and prepareTooltipView and shouldShowTooltip refuse to work without
     * it.
     */
    private MFANotificationResponse mMfaNotificationResponse;
    private final Localization mLocalization;
    /**
     * Refreshed on every resume to the web activity's URL, or null for other activities. Both
     * service calls send it along.
     */
    private String mCurrentPageUrl;
    private final AppXLogMetrics mAppXLogMetrics;
    private GNODrawerListener mGnoDrawerListener;

    /**
     * Set when the slide-in animation ends, so later animated show requests appear at once. Each
     * new fetch clears it.
     */
    private boolean mHasBeenAnimated;
    private static final String TAG = MFANotificationManager.class.getSimpleName();

    /**
     * Backed by a WeakHashMap, so a registered listener does not stay alive only because it is in
     * this set. Its entry disappears once nothing else references it.
     */
    Set<MFANotificationViewVisibilityChangeListener> viewVisibilityChangeListeners = Collections
            .newSetFromMap(new WeakHashMap<MFANotificationViewVisibilityChangeListener, Boolean>());

    /**
     * The listener fields used here are field initializers, which Java runs before this body, so
     * they are already non-null when they are registered.
     */
    MFANotificationManager() {
        super();
        Log.d(TAG,"MFANotificationManager constructor invoked");
        mLocalization = ShopKitProvider.getService(Localization.class);
        mAppXLogMetrics = LogMetricsUtil.getInstance();
        mGnoDrawerListener = new GNODrawerListener();
        mLocalization.registerMarketplaceSwitchListener(marketplaceSwitchListener);
        User.addUserListener(userListener);
    }

    public static MFANotificationManager getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new MFANotificationManager();
            IS_INSTANCE_AVAILABLE = true;
        }
        return INSTANCE;
    }

    /**
     * It unregisters listeners added by this class.
     */
    public void activityPaused(final Activity activity) {
        // Returns early under the same treatment "C" check as activityResumed, so listeners are
        // only removed where they were added.
        if (Weblabs.getWeblab(R.id.APPX_ANDROID_EU_MFA_NOTIFICATION).getTreatment().equalsIgnoreCase("C")) {
            Log.d(TAG,"Weblab returned 'C' for MFA Notification. No need to do anything.");
            return;
        }
        // Only activities of this type have a drawer, so other activities skip the drawer step but
        // still unregister the broadcast receiver.
        if (activity instanceof AmazonActivity) {
            ((AmazonActivity)activity).getGNODrawer().removeListener(mGnoDrawerListener);
            Log.d(TAG,"GNO Events listener removed from activity");
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mashEventListener);
        Log.d(TAG,"MASHEventsListener unregistered from localBroadcastManager");
    }

    /**
     * It checks if a notification is required to be displayed and adds a listeners so that
     * this class gets notified about specific events to take some actions on the notification view.
     */
    public void activityResumed(final Activity activity) {
        // Under treatment "C" nothing is registered, fetched or shown for this activity.
        if (Weblabs.getWeblab(R.id.APPX_ANDROID_EU_MFA_NOTIFICATION).getTreatment().equalsIgnoreCase("C")) {
            Log.d(TAG,"Weblab returned 'C' for MFA Notification. No need to do anything.");
            return;
        }
        if (activity instanceof AmazonActivity) {
            ((AmazonActivity)activity).getGNODrawer().addListener(mGnoDrawerListener);
            Log.d(TAG,"GNO Events listener added to activity ");
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                mashEventListener, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
        Log.d(TAG,"MASHEventsListener registered with localBroadcastManager");
        // For a web context the activity is cast to MShopWebMigrationContext to read its current
        // URL. Later fetches and suppression posts send that URL.
        if (WebUtils.isWebContext(activity)) {
            mCurrentPageUrl = ((MShopWebMigrationContext) activity).getUrl();
        } else {
            mCurrentPageUrl = null;
        }
        // Resume only refetches after a dismissal has expired. Other fetches come from the user
        // and marketplace listeners or from outside callers of this public method.
        if (isTimeExpired()) {
            getNotificationDetails();
        }
        // Succeeds only if a response is already stored. Otherwise the fetch callback shows the
        // banner later through checkAndShowTooltip.
        if (prepareTooltipView(activity)) {
            showTooltip(true);
        }
    }

    /**
     * Starts an asynchronous fetch; the result arrives in the callback below, not in a return
     * value.
     */
    public void getNotificationDetails() {
        if(Weblabs.getWeblab(R.id.APPX_ANDROID_EU_MFA_NOTIFICATION).getTreatment().equalsIgnoreCase("C")){
            Log.d(TAG,"Weblab returned 'C' for MFA Notification. No need to get notification details");
            return;
        }
        // Skipping the fetch here leaves any earlier response and dismissal state untouched.
        if(!SSOUtil.hasAmazonAccount()) {
            Log.d(TAG,"Customer is not signed in. No need to get notification details");
            return;
        }
        //clear previous data
        IS_DISMISSED = false;
        // Along with the IS_DISMISSED reset above, this undoes any earlier dismissal and makes the
        // next show animate. Clearing the response makes prepareTooltipView return false until the
        // callback stores a new one.
        mHasBeenAnimated = false;
        mMfaNotificationResponse = null;
        final MFANotificationService mfaNotificationService = ShopKitProvider.getService(MFANotificationService.class);
        mfaNotificationService.getNotificationDetails(new MFANotificationCallback() {
            @Override
            public void onSuccess(final MFANotificationResponse notificationResponse) {
                // When no action is required only a metric is logged, and the response stays null,
                // so no banner can appear.
                if(!notificationResponse.isActionRequired()) {
                    Log.d(TAG,"No action required");
                    mAppXLogMetrics.logRefMarker("mfa_no_action_required");
                } else if (Weblabs.getWeblab(R.id.APPX_ANDROID_EU_MFA_NOTIFICATION).getTreatment().equalsIgnoreCase("C")) {
                    Log.d(TAG,"Weblab returned 'C' for MFA Notification. No need to show notification");
                    return;
                } else {
                    mMfaNotificationResponse = notificationResponse;
                    // showTooltip builds the view on the current activity if none is attached
                    // there, because this callback can run after the resume has already finished.
                    checkAndShowTooltip(true);
                }
            }

            @Override
            public void onFailure() {
                // Only a metric is logged, and the response stays null from the reset before the
                // request.
                mAppXLogMetrics.logRefMarker("mfa_resp_fail");
            }
        },mCurrentPageUrl);
    }


    /**
     * Returns true only when a banner view is attached to this activity's content root and bound
     * to the stored response. It returns false for a null activity, no response, a non-ViewGroup
     * root, a modal activity, or a response that shouldShowTooltip rejects.
     */
    private boolean prepareTooltipView(Activity activity) {
        if (activity == null){
            Log.d(TAG,"Tooltip cannot be initialized since the activity itself is null");
            return false;
        }
        if (mMfaNotificationResponse == null){
            Log.d(TAG,"Tooltip cannot be initialized since mfa notification response is not available yet");
            return false;
        }

        View rootView = activity.findViewById(android.R.id.content);
        ViewGroup rootGroup = null;

        if (rootView instanceof ViewGroup) {
            rootGroup = (ViewGroup)rootView;
        }

        if(rootGroup == null){
            Log.d(TAG,"Tooltip cannot be initialized since the activity's rootView is not a ViewGroup");
            return false;
        }

        if (GNOUtils.isModal(activity)) {
            Log.d(TAG,"Tooltip need not be initialized since the activity is a modal");
            return false;
        }
        View tooltip;
        // BottomTabService decides each time which layout and view IDs are used, so every lookup
        // below repeats this check to stay consistent.
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            tooltip = rootGroup.findViewById(R.id.mfa_notification_bottom_tabs);
        } else {
            tooltip = rootGroup.findViewById(R.id.mfa_notification);
        }
        // When the banner must not be shown, an existing banner is removed and mTooltip is
        // cleared, so a later show rebuilds it from scratch.
        if(!shouldShowTooltip()) {
            Log.d(TAG,"Tooltip should not be shown in this activity");
            if(tooltip != null){
                rootGroup.removeView(tooltip);
                mTooltip = null;
            }
            return false;
        }

        // Reusing the banner found in the root stops each resume from adding another copy.
        if (tooltip != null) {
            Log.d(TAG, "Tooltip view already exists in activity's rootView. So re-using that to initialize the tooltip");
            mTooltip = tooltip;
        } else {
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
                // Inflating with no parent leaves the view without layout params, so they are
                // built and passed to addView below.
                mTooltip = inflater.inflate(R.layout.mfa_notification_bottom_tabs, null);
            } else {
                mTooltip = inflater.inflate(R.layout.mfa_notification, null);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            int margin = (int) activity.getResources().getDimension(R.dimen.mfa_notification_margin);
            if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
                int marginForBottomTabs = (int) activity.getResources().getDimension(R.dimen.mfa_notification_margin_bottom_tabs);
                // This lifts the banner above the tab bar. For example, a 12 px margin plus a 56
                // px tab height gives a 68 px bottom margin, while the sides get 12 px each.
                layoutParams.bottomMargin = marginForBottomTabs + (int) activity.getResources().getDimension(R.dimen.bottom_tab_height);
                layoutParams.leftMargin = marginForBottomTabs;
                layoutParams.rightMargin = marginForBottomTabs;
            } else {
                layoutParams.bottomMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }
            rootGroup.addView(mTooltip, layoutParams);
            Log.d(TAG, "Tooltip added to activity's view hierarchy");
        }

        TextView mfaPrimaryStringTextView;
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            mfaPrimaryStringTextView = (TextView) mTooltip.findViewById(R.id.mfa_notification_message_bottom_tabs);
        } else {
            mfaPrimaryStringTextView = (TextView) mTooltip.findViewById(R.id.mfa_notification_message);
        }
        // Renders the primary string in bold and the action string underlined, separated by a
        // space. For example, "Payment failed" and "Fix it" become <b>Payment failed</b> <u>Fix
        // it</u>.
        mfaPrimaryStringTextView.setText(Html.fromHtml(String.format
                ("<b>%1s</b> <u>%2s</u>",
                        mMfaNotificationResponse.getPrimaryDisplayString(),
                        mMfaNotificationResponse.getActionDisplayString())));
        mfaPrimaryStringTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built when tapped: the current marketplace's secure host followed by
                // the response's relative action URL.
                final String url = mLocalization.getCurrentMarketplace().getSecureWebViewHost() +
                        mMfaNotificationResponse.getActionUrl();
                Log.d(TAG,"User has clicked on tooltip to fix payment. Redirecting user to URL=" + url);
                if (activity instanceof ContentTypeProvider) {
                    mAppXLogMetrics.logRefMarker("mfa_fix_pmt_click", ((ContentTypeProvider)activity).getContentType(), true);
                } else {
                    mAppXLogMetrics.logRefMarker("mfa_fix_pmt_click", "unknown", true);
                }
                AppNavigator.navigate(activity, AppNavigator.Target.webview, Maps.of("url", url));
                Log.d(TAG,"Tooltip will be dismissed since user has chosen to take action");
                // The dismissal is recorded and the banner hidden at once. No suppression is
                // posted here, unlike the dismiss button.
                dismissTooltip(false);
            }
        });

        ImageView mfaDismissView;
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            mfaDismissView = (ImageView) mTooltip.findViewById(R.id.mfa_notification_dismiss_bottom_tabs);
        } else {
            mfaDismissView = (ImageView) mTooltip.findViewById(R.id.mfa_notification_dismiss);
        }
        // The dismiss button tells the service to suppress the notification, stamping it with the
        // current time and page URL, then slides the banner away.
        mfaDismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"User has dismissed tooltip");
                if (activity instanceof ContentTypeProvider) {
                    mAppXLogMetrics.logRefMarker("mfa_dis_click", ((ContentTypeProvider) activity).getContentType(), true);
                } else {
                    mAppXLogMetrics.logRefMarker("mfa_dis_click", "unknown", true);
                }
                ShopKitProvider.getService(MFANotificationService.class).postNotificationSuppression(System.currentTimeMillis(),mCurrentPageUrl);
                dismissTooltip(true);
            }
        });

        return true;
    }

    /**
     * Called by the fetch callback, drawer close and overlay-show events. If the banner should no
     * longer appear but is visible, it is hidden without animation.
     */
    private void checkAndShowTooltip(boolean animated) {
        if(shouldShowTooltip()) {
            showTooltip(animated);
        }else {
            if(mTooltip != null && mTooltip.getVisibility() == View.VISIBLE){
                hideTooltip(false);
            }
        }
    }

    /**
     * The checks run in order: dismissal first, then a missing response, then the response's own
     * action flag.
     */
    private boolean shouldShowTooltip() {
        if (IS_DISMISSED) {
            Log.d(TAG,"Tooltip should not be shown again since it was already dismissed");
            return false;
        }
        if(mMfaNotificationResponse == null){
            Log.d(TAG,"Tooltip should not be shown since the notificationResponse is null");
            return false;
        }
        if(!mMfaNotificationResponse.isActionRequired()) {
            Log.d(TAG,"Tooltip should not be shown since the notificationResponse shows that there are no issues with customer's orders");
            return false;
        }
        return true;
    }


    private void showTooltip(boolean animated)
    {
        // The banner always goes on the activity that is current now, not the one passed to an
        // earlier resume.
        Activity activity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
        if(mTooltip == null || activity == null
                || mTooltip.getRootView() != activity.getWindow().getDecorView()) {
            // The view may not exist yet, or may belong to another screen, when the response
            // arrives after onResume, so it is built on the current activity.
            if (!prepareTooltipView(activity) || mTooltip == null){
                return;
            }
        }
        // Unanimated requests, and any request after the first completed slide-in, just make the
        // view visible and notify listeners.
        if(!animated || mHasBeenAnimated)
        {
            setTooltipVisibility(View.VISIBLE);
            return;
        }

        // Slides the banner up from 300 px below its place to its final position over 300 ms.
        // VISIBLE is set, and listeners notified, only when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 300f, 0.0f);
        animation.setDuration(300);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // PathInterpolator needs API 21 (Lollipop); older devices keep the default
            // interpolator.
            animation.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1f));
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHasBeenAnimated = true;
                setTooltipVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTooltip.startAnimation(animation);
    }

    /**
     * Because the flag and timestamp are static, the banner stays hidden on every activity until a
     * new fetch. isTimeExpired allows that fetch on resume 24 hours later.
     */
    private void dismissTooltip(boolean animated) {
        IS_DISMISSED = true;
        timeDismissed = System.currentTimeMillis();
        hideTooltip(animated);
    }

    /**
     * Hiding does not set IS_DISMISSED, so drawer and overlay events can hide the banner and show
     * it again later.
     */
    private void hideTooltip(boolean animated) {
        if(mTooltip == null){
            Log.d(TAG, "Cannot hide tooltip since tooltip is null");
            return ;
        }
        if(!animated)
        {
            setTooltipVisibility(View.GONE);
            return;
        }

        // Slides the banner 320 px down over 200 ms and sets it GONE when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 320f);
        animation.setDuration(200);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1f));
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setTooltipVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTooltip.startAnimation(animation);
    }

    /**
     * Requires a non-null mTooltip, which every caller checks or sets beforehand. Every call ends
     * by notifying the visibility listeners.
     */
    private void setTooltipVisibility(int visibility) {
        mTooltip.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            Log.d(TAG,"Tooltip set to View.VISIBLE");
        } else if (visibility == View.INVISIBLE){
            Log.d(TAG,"Tooltip set to View.INVISIBLE");
        } else {
            Log.d(TAG,"Tooltip set to View.GONE");
        }
        notifyAllVisibilityChangeListeners(mTooltip);
    }

    private boolean isTimeExpired() {
        String treatment = Weblabs.getWeblab(R.id.APPX_ANDROID_EU_MFA_NOTIFICATION).getTreatment();
        // For example, if the banner was dismissed at time t, this is false at t plus one hour and
        // true from t plus 86,400,000 ms onward. It is always false when no dismissal is recorded.
        return IS_DISMISSED && !treatment.equalsIgnoreCase("C") && (System.currentTimeMillis() - timeDismissed) >= TIME_OUT;
    }

    /**
     * The new listener is told the current state at once. With no banner it receives height 0 and
     * false.
     */
    public void setViewVisibilityChangeListeners(MFANotificationViewVisibilityChangeListener listener) {
        viewVisibilityChangeListeners.add(listener);
        int height = mTooltip == null ? 0 : mTooltip.getHeight();
        boolean shown = mTooltip != null && mTooltip.getVisibility() == View.VISIBLE && mTooltip.isShown();
        listener.onNotificationViewVisibilityChange(height, shown);
    }

    void notifyAllVisibilityChangeListeners(@Nullable View view) {
        int height = view == null ? 0 : view.getHeight();
        // isShown also requires every ancestor to be visible. Height is 0 until the view has been
        // laid out.
        boolean visible = view != null && view.getVisibility() == View.VISIBLE && view.isShown();
        for (MFANotificationViewVisibilityChangeListener listener : viewVisibilityChangeListeners) {
            // The set can hold a null entry if one was added, so nulls are skipped.
            if (listener != null) {
                listener.onNotificationViewVisibilityChange(height, visible);
            }
        }
    }

    /**
     * Reads the "type" extra. appOverlays.Hide hides the banner without recording a dismissal, and
     * appOverlays.Show runs the show checks again, both without animation.
     */
    private final BroadcastReceiver mashEventListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String eventType = intent.getStringExtra("type");
            if ("appOverlays.Hide".equals(eventType)) {
                Log.d(TAG,"MASH broadcast notification for 'appOverlays.Hide' received");
                hideTooltip(false);
            } else if ("appOverlays.Show".equals(eventType)) {
                Log.d(TAG,"MASH broadcast notification for 'appOverlays.Show' received");
                checkAndShowTooltip(false);
            }
        }
    };

    /**
     * A completed marketplace switch refetches, so the banner's text and link come from a new
     * response. The in-progress switching callback is ignored.
     */
    private final MarketplaceSwitchListener marketplaceSwitchListener = new MarketplaceSwitchListener() {
        @Override
        public void onMarketplaceSwitched(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, Locale newLocale, @Nullable Intent result) {
            Log.d(TAG,"MarketplaceSwitchListener.onMarketplaceSwitched() notification received");
            getNotificationDetails();
        }

        @Override
        public void onMarketplaceSwitching(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, Locale newLocale, @Nullable Intent intent) {
            //do nothing
        }
    };

    /**
     * Updates and sign-ins refetch. Sign-out only clears the stored response, so later checks
     * treat the notification as absent.
     */
    private  final UserListener userListener = new UserListener() {
        @Override
        public void userUpdated(User user) {
            Log.d(TAG,"UserListener.userUpdated() notification received");
            getNotificationDetails();
        }

        @Override
        public void userSignedIn(User user) {
            Log.d(TAG,"UserListener.userSignedIn() notification received");
            getNotificationDetails();
        }

        @Override
        public void userSignedOut() {
            Log.d(TAG, "UserListener.userSignOut() notification received");
            mMfaNotificationResponse = null;
        }
    };

    /**
     * Hides the banner as soon as the drawer is about to open and rechecks it when the drawer
     * closes; slide and opened events are ignored.
     */
    private final class GNODrawerListener implements GNODrawer.GNODrawerListener {

        @Override
        public void onDrawerSlide(GNODrawer drawer, float slideOffset) {
            //do nothing
        }

        @Override
        public void onDrawerOpened(GNODrawer drawer) {
            //do nothing
        }

        @Override
        public void onDrawerClosed(GNODrawer drawer) {
            Log.d(TAG,"GNODrawer.GNODrawerListener.onDrawerClosed notification received");
            checkAndShowTooltip(false);
        }

        @Override
        public void onDrawerWillOpen(GNODrawer drawer) {
            Log.d(TAG,"GNODrawer.GNODrawerListener.onDrawerWillOpen notification received");
            hideTooltip(false);
        }

    }
}
