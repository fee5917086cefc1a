package com.amazon.mShop.android;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.amazon.mShop.android.net.PageLoadObserver;
import com.amazon.mShop.android.net.PageMetricsObserver;
import com.amazon.mShop.model.auth.UserSubscriber;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the tablet app's screens: keeps the top-most screen, the screen's load metric (started
 * when it is created, ended by the screen once its content shows), sign-in through the app's
 * authentication delegate, results handed to observers, and the popup display mode.
 */
public abstract class BaseActivity extends FragmentActivity implements UserSubscriber.Callback {
    private static final String TAG = "BaseActivity";

    /** Intent extra: when the user clicked to open this screen (elapsed realtime, ms). */
    public static final String EXTRA_CLICK_START_TIME = "com.amazon.mShop.android.clickStartTime";

    /** Intent extra: the ref tag the screen's metric is logged with. */
    public static final String EXTRA_REF_TAG = "com.amazon.mShop.android.refTag";

    /** Intent extra naming the display mode; "popup" shows the screen as a popup. */
    public static final String EXTRA_DISPLAY_MODE = "com.amazon.windowshop.displayMode";

    /** Signs the user in, in the way the app chooses. */
    public interface AuthenticationDelegate {
        void doLogin(UserSubscriber.Callback callback, Activity activity);
    }

    /** Hears of configuration changes of the screen. */
    public interface OnConfigurationChangedListener {
        void handleConfigurationChanged(Configuration newConfig);
    }

    private static AuthenticationDelegate sAuthenticationDelegate;

    /** The background threads the screens load their images and data on. */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(4);

    private static WeakReference<BaseActivity> sTopMostActivity = new WeakReference<BaseActivity>(null);

    private final List<OnConfigurationChangedListener> mConfigChangedListeners =
            new CopyOnWriteArrayList<OnConfigurationChangedListener>();

    private final SparseArray<PreferenceManager.OnActivityResultListener> mResultObservers =
            new SparseArray<PreferenceManager.OnActivityResultListener>();

    /** Set by the screens that show a grid inside a detail page rather than on their own. */
    protected boolean mIsDetailsActivity;

    private long mActivityStartTime;

    private PageLoadObserver mPageLoadObserver;

    private PageMetricsObserver mLockScreenMetricsObserver;

    private boolean mDestroyed;

    public static void setAuthenticationDelegate(AuthenticationDelegate delegate) {
        sAuthenticationDelegate = delegate;
    }

    /** The screen the user saw last, or null when none is alive. */
    public static BaseActivity getTopMostBaseActivity() {
        return sTopMostActivity.get();
    }

    /**
     * Lets the screen that the intent starts log its metric from the user's click and with the
     * ref tag, instead of from its own creation; without a click time (null) it logs from its creation.
     */
    public static void addMetricsOverridesToIntent(Intent intent, String refTag, Long clickStartTimeMS) {
        if (refTag != null) {
            intent.putExtra(EXTRA_REF_TAG, refTag);
        }
        if (clickStartTimeMS != null) {
            intent.putExtra(EXTRA_CLICK_START_TIME, clickStartTimeMS.longValue());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sTopMostActivity = new WeakReference<BaseActivity>(this);
        startMetric();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sTopMostActivity = new WeakReference<BaseActivity>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (sTopMostActivity.get() == this) {
            sTopMostActivity.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (OnConfigurationChangedListener listener : mConfigChangedListeners) {
            listener.handleConfigurationChanged(newConfig);
        }
    }

    public void registerConfigChangedListener(OnConfigurationChangedListener listener) {
        mConfigChangedListeners.add(listener);
    }

    public void unregisterConfigChangedListener(OnConfigurationChangedListener listener) {
        mConfigChangedListeners.remove(listener);
    }

    /** Starts the activity for a result, which goes to the observer rather than to this screen. */
    public void startActivityForResultWithObserver(Intent intent, int requestCode,
            PreferenceManager.OnActivityResultListener observer) {
        mResultObservers.put(requestCode, observer);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceManager.OnActivityResultListener observer = mResultObservers.get(requestCode);
        if (observer != null) {
            mResultObservers.remove(requestCode);
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The executor that the screen's views run their fetches on. */
    public Executor getExecutor() {
        return EXECUTOR;
    }

    /** Whether the screen was asked to show as a popup. */
    public boolean isPopup() {
        return "popup".equals(getIntent().getStringExtra(EXTRA_DISPLAY_MODE));
    }

    /**
     * In a popup, the container's close button closes the screen, and its full shopping button
     * leaves the popup for the app's full screens.
     */
    protected void bindPopupActions() {
        final View close = findViewById(com.amazon.mShop.android.R.id.close_btn);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        final View fullShopping = findViewById(com.amazon.mShop.android.R.id.amazon_full_shopping_btn);
        if (fullShopping != null) {
            fullShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAmazonFullShoppingButtonClicked(v);
                }
            });
        }
    }

    /** The popup's full shopping button was clicked; screens that show their content in full override this. */
    protected void onAmazonFullShoppingButtonClicked(View v) {
    }

    /**
     * Signs the user in through the app's delegate; the callback hears the outcome (this screen
     * when the callback is null), then the screen's own login callback, when there is one.
     */
    public void authenticateUser(UserSubscriber.Callback callback, final UserSubscriber.Callback loginCallback) {
        if (sAuthenticationDelegate == null) {
            Log.w(TAG, "no authentication delegate set; sign-in not started");
            return;
        }
        final UserSubscriber.Callback first = callback == null ? this : callback;
        sAuthenticationDelegate.doLogin(loginCallback == null ? first : new UserSubscriber.Callback() {
            @Override
            public void userSuccessfullySignedIn() {
                first.userSuccessfullySignedIn();
                loginCallback.userSuccessfullySignedIn();
            }

            @Override
            public void userCancelledSignIn() {
                first.userCancelledSignIn();
                loginCallback.userCancelledSignIn();
            }
        }, this);
    }

    /**
     * Signs the user in, this screen hearing the outcome. (Its callers all pass true; what false
     * would change is nowhere said.)
     */
    public void authenticateUser(Boolean signIn) {
        authenticateUser(null, null);
    }

    /** A sign-in that this screen started succeeded; screens that wait on it override this. */
    @Override
    public void userSuccessfullySignedIn() {
    }

    /** A sign-in that this screen started was cancelled; screens that wait on it override this. */
    @Override
    public void userCancelledSignIn() {
    }

    /** Whether onDestroy has run: views must not be shown on the screen any more. */
    public boolean isActivityDestroyed() {
        return mDestroyed;
    }

    /** The xml menu of the navigation pane that this screen shows. */
    public int getNavPaneMenu() {
        return com.amazon.mShop.android.R.xml.gno_nav_pane_menu;
    }

    /** The name the screen's metric is logged under. */
    protected String getMetricIdentifier() {
        return getClass().getSimpleName();
    }

    /** When the user asked for this screen (elapsed realtime, ms): the click, else its creation. */
    public long getActivityStartTime() {
        return mActivityStartTime;
    }

    /** Makes the observer that times the screen's load; screens in an experiment make their own. */
    protected PageLoadObserver startPageLoadObserver() {
        return new PageLoadObserver(getMetricIdentifier(), mActivityStartTime);
    }

    public PageLoadObserver getPageLoadObserver() {
        return mPageLoadObserver;
    }

    /** Starts the screen's load metric. */
    protected void startMetric() {
        long clickTime = getIntent() == null ? -1 : getIntent().getLongExtra(EXTRA_CLICK_START_TIME, -1);
        mActivityStartTime = clickTime > 0 ? clickTime : SystemClock.elapsedRealtime();
        mPageLoadObserver = startPageLoadObserver();
        final KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mLockScreenMetricsObserver = keyguard != null && keyguard.isKeyguardLocked()
                ? PageMetricsObserver.start("LockScreen" + getMetricIdentifier()) : null;
    }

    /** Times the load of a screen that was opened while the device was locked; null for other screens. */
    protected PageMetricsObserver getLockScreenMetricsObserver() {
        return mLockScreenMetricsObserver;
    }

    /** Ends the load metric: the screen shows its content. */
    public void completeMetric() {
        if (mPageLoadObserver != null) {
            mPageLoadObserver.onComplete();
        }
    }

    /**
     * Ends the load metric once the view that shows the content has been laid out.
     *
     * @param wasCached whether the content came from the cache
     */
    public void completeMetric(final View contentView, final boolean wasCached) {
        if (wasCached) {
            Log.d(TAG, getMetricIdentifier() + " content came from the cache");
        }
        contentView.post(new Runnable() {
            @Override
            public void run() {
                completeMetric();
            }
        });
    }

    /**
     * Ends the load metric now.
     *
     * @param wasCached whether the content came from the cache
     */
    public void completeMetric(final Boolean wasCached) {
        if (Boolean.TRUE.equals(wasCached)) {
            Log.d(TAG, getMetricIdentifier() + " content came from the cache");
        }
        completeMetric();
    }

    /**
     * Ends the load metric now, and the given observer with it when it is still running.
     *
     * @param wasCached whether the content came from the cache
     */
    public void completeMetric(final PageMetricsObserver observer, final Boolean wasCached) {
        if (observer != null && !observer.isFinished()) {
            observer.onComplete(Boolean.TRUE.equals(wasCached));
        }
        completeMetric();
    }

    /** Ends the load metric: the content could not be loaded. */
    public void failMetric() {
        if (mPageLoadObserver != null) {
            mPageLoadObserver.onFailed(null);
        }
    }

    /** Drops the running load metric, e.g. when the user leaves before the content shows. */
    protected void cancelMetric() {
        if (mPageLoadObserver != null) {
            mPageLoadObserver.onCancelled();
        }
    }
}
