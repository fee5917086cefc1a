package com.amazon.windowshop.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.shop.android.parentalcontrols.ParentalControlsDelegate;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.cms.CMSManager;
import com.amazon.windowshop.demo.RetailDemoManager;
import com.amazon.windowshop.fling.FlingBindingManager;
import com.amazon.windowshop.fling.FlingPlatformBinding;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.ui.ActionBar;
import com.amazon.windowshop.ui.DemoActivity;
import com.amazon.windowshop.ui.GlobalTouchEventPublisher;
import com.amazon.windowshop.ui.GlobalTouchEventSubscriber;
import com.amazon.windowshop.ui.NullActionBar;
import com.amazon.windowshop.ui.dialog.ConnectionLostDialogFragment;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.NetworkUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base activity glue.
 */
public abstract class WindowshopBaseActivity extends BaseActivity implements ParentalControlsActivity, GlobalTouchEventPublisher {
    /**
     * A parental controls intent that should be awaiting a passcode response
     */
    private Intent mParentalControlsIntent;

    /**
     * Subscribers that receive touch events dispatched to this activity, in registration order.
     * A subscriber returning true from onGlobalTouched intercepts the event.
     */
    private final Set<GlobalTouchEventSubscriber> mTouchEventSubscribers = new LinkedHashSet<GlobalTouchEventSubscriber>();

    /**
     * Return URL taken from the openid.return_to query parameter
     */
    protected String mReturnUrl;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Profiler profiler = Profiler.getInstance(this);
        // The metric name carries the subclass, for example "ACTIVITY_ONCREATE_HomeActivity". It
        // must match the name used for logEndMetric below.
        profiler.logStartMetric("ACTIVITY_ONCREATE_" + this.getClass().getSimpleName());


        //If we are in demo mode, start the demo activity instead of this one.
        //DemoActivity itself is excluded to break the infinite startup loop.

        AsyncTask.execute(new Runnable() { // not UI related, explicitly do it on another thread
            @Override
            public void run() {
                // This runs on the AsyncTask pool, so the demo check can finish after onCreate
                // returns. A demo-mode activity may therefore appear briefly before it is
                // finished.
                RetailDemoManager isRetailDemo = ImplementationFactory.getFactory(
                        WindowshopBaseActivity.this).getInstance(RetailDemoManager.class);
                if (!(WindowshopBaseActivity.this instanceof DemoActivity) && isRetailDemo.isDemo(WindowshopBaseActivity.this)) {
                    Intent intent = new Intent(WindowshopBaseActivity.this, DemoActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // finish() does not stop this method, so super.onCreate and the setup below still run for
        // a blocked activity.
        if (ParentalControlsDelegate.isDeviceControlsBlockingStores(this)) {
            ParentalControlsDelegate.showDeviceControlsMessage(this);
            finish();
        }

        super.onCreate(savedInstanceState);
        SSO.init(getApplicationContext(), this);
        FlingBindingManager.getInstance().setBinding(new FlingPlatformBinding(this));
        Profiler.getInstance(this).logEndMetric(
                "ACTIVITY_ONCREATE_" + this.getClass().getSimpleName());
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // The normal dispatch always runs first. For the search key its result is replaced by that
        // of onSearchRequested, unless the search box already has focus.
        boolean consumed = super.dispatchKeyEvent(event);

        // let us capture search key presses and expand the search box
        if ((event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                && !getShopActionBar().searchBoxHasFocus()) {
            consumed = onSearchRequested();
        }

        return consumed;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is false only on a Kindle with no Amazon account, the one case where the offline
        // dialog is never shown.
        Boolean amazonAccountExists = SSO.hasAmazonAccount() || !Device.isKindle();
        if (amazonAccountExists && !NetworkUtils.hasNetworkConnection(this.getActivity())) {
            ConnectionLostDialogFragment.newInstance().show(this.getSupportFragmentManager());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateCms();
    }

    @Override
    protected void onPause() {
        cancelMetric();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing after teardown stops the destroyed activity from keeping its subscribers alive.
        mTouchEventSubscribers.clear();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When this request returns and no account remains, the other activities are told to
        // terminate.
        if (requestCode == SSO.REGISTRATION_REQUEST_CODE && !SSO.hasAmazonAccount()) {
            // User signed out, need to update the other activities
            ActivityTerminationReceiver.sendTerminationBroadcast(this);
        }

        // The pending intent is dropped only when the delegate reports that it handled this
        // result. Otherwise it stays for a later result.
        if (ParentalControlsDelegate.evaluateActivityResult(requestCode, resultCode, data, this, mParentalControlsIntent)) {
            mParentalControlsIntent = null;
        }
    }

    @Override
    public void completeMetric() {
        super.completeMetric();

        // The end is keyed by getMetricIdentifier, the same key startMetric uses for logStart, so
        // the two must stay consistent.
        ImplementationFactory.getFactory(this).getInstance(Profiler.class).logEnd(getMetricIdentifier());
        // The first completed metric during the initial home launch ends that launch state.
        if (HomeActivity.isInitialHomeLaunch()) {
            HomeActivity.finishedInitialHomeLaunch(this);
        }
    }

    @Override
    protected void startMetric() {
        super.startMetric();
        ImplementationFactory.getFactory(this).getInstance(Profiler.class).logStart(getMetricIdentifier());
    }
    /**
     * Fetch the Activity
     * @return This Call returns this
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onSearchRequested() {
        return getShopActionBar().expandSearch();
    }

    /**
     * Retrieves the click origin to be used for analytics by the current activity.  This is queried by subviews within this activity
     * to fast track view origin configuration to detail pages by allowing them to discover what sort of origin is makes the most sense
     * for them.
     * @return A {@link ClickStreamTag} identifying the origin for subviews interacting with detail pages
     */
    protected ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_DEFAULT;
    }

    @Override
    public void addTouchEventSubscriber(final GlobalTouchEventSubscriber view) {
        // A set keeps one entry per subscriber, so adding one twice has no effect and it keeps its
        // first position.
        this.mTouchEventSubscribers.add(view);
    }

    public void removeTouchEventSubscriber(final GlobalTouchEventSubscriber view) {
        this.mTouchEventSubscribers.remove(view);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean success = false;
        boolean interceptedCaptured = false;

        for (GlobalTouchEventSubscriber view : mTouchEventSubscribers) {
            // once a subscriber has intercepted the event, the remaining subscribers are not asked.
            if( interceptedCaptured || view.onGlobalTouched(this, ev)) {
                interceptedCaptured = true;
            }
        }

        // If any subscriber intercepted, super.dispatchTouchEvent is skipped and the activity's
        // views never receive the event.
        success = interceptedCaptured || super.dispatchTouchEvent(ev);
        return success;
    }

    @Override
    public void setParentalControlsIntent(final Intent intent) {
        mParentalControlsIntent = intent;
    }

    /**
     * Update the cms data by adding the Windowshop icon to the carousel
     */
    protected void updateCms() {
        CMSManager cmsInterface = ImplementationFactory.getFactory(this).getInstance(CMSManager.class);
        cmsInterface.addWindowshopIconToCarousel();
    }

    /** Whether this screen is the app's home screen (whose action bar shows the logo); the home screen says so. */
    public boolean isHome() {
        return false;
    }

    /**
     * Returns the ActionBar implementation for a given activity
     * @return ActionBarFragment
     */
    public ActionBar getShopActionBar() {
        // A fragment with this id that is not an ActionBar makes the cast throw
        // ClassCastException.
        ActionBar actionBarFragment = (ActionBar)getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);

        // The screens' container shows the beacon action bar as a view (layout/activity_container).
        if (null == actionBarFragment) {
            final View shownBar = findViewById(R.id.action_bar_custom);
            if (shownBar instanceof ActionBar) {
                actionBarFragment = (ActionBar) shownBar;
            }
        }

        // If there is no action bar fragment, fall back to a null object
        // so callers don't crash
        if(null == actionBarFragment) {
            actionBarFragment = new NullActionBar();
        }

        return actionBarFragment;
    }

    /** Closes the action bar's search, e.g. before the screen's state is saved. */
    public void dismissActionBarSearch() {
        getShopActionBar().dismissSearch();
    }

    public void setReturnUrl(Uri uriAuth) {
        String returnUrl = uriAuth.getQueryParameter("openid.return_to");
        // A missing or empty parameter leaves any earlier mReturnUrl unchanged.
        if(! TextUtils.isEmpty(returnUrl)){
            mReturnUrl = returnUrl;
        }
    }

    /**
     * The tablet app's answers to the shared screens' navigation: checkout goes through the
     * purchase switcher, which picks web or native checkout.
     */
    public static class WindowshopApplicationContextDelegate implements com.amazon.mShop.android.AmazonActivity.GlobalNavigationController {
        @Override
        public Intent getIntentToOpl(final android.content.Context context) {
            return new Intent(context, com.amazon.windowshop.opl.PurchaseSwitcherActivity.class);
        }
    }
}
