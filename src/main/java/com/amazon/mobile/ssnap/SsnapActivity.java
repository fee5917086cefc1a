/*
 * Hosts an Ssnap fragment in a shell activity and configures that activity from intent extras.
 * createIntent writes the extras and picks the activity class from the launch view. onCreate
 * injects the dependencies, then creates or reuses the fragment from those extras and applies
 * modal chrome. Permission requests and activity results are forwarded to that fragment. Load time
 * is measured from the start of creation to the first onResume of the concrete class and logged
 * once per instance.
 */
package com.amazon.mobile.ssnap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.util.UUID;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * The super class for Ssnap activities.
 */
public class SsnapActivity extends MigrationActivity implements PermissionAwareActivity {
    /**
     * Package-private, so SsnapActivity_MembersInjector can assign it directly. It stays null
     * until the inject call in onCreate.
     */
    @Inject
    LaunchManager mLaunchManager;

    @Inject
    SsnapMetricsHelper mMetricsHelper;

    /**
     * Set only by setModal and setModalWithChrome, both of which run from onCreate.
     */
    private boolean mIsModal = false;

    private SsnapFragmentImpl mSsnapFragment;

    /**
     * Cleared after the first load-time log, so later resumes never log again.
     */
    protected boolean mIsFirstOnResume = true;

    /**
     * 0 means not yet set. The first call to setActivityCreationStartTime wins, so a subclass that
     * calls it before super.onCreate keeps its own earlier timestamp.
     */
    protected long mActivityCreateStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the time spent in the superclass setup counts toward
        // the load time.
        setActivityCreationStartTime();
        super.onCreate(savedInstanceState);

        SsnapComponentProvider.create().getComponent().inject(this);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment under this container
        // id, so it is reused and no duplicate is added.
        mSsnapFragment = (SsnapFragmentImpl) fragmentManager.findFragmentById(R.id.fragment_container);
        if (null == mSsnapFragment) {
            Bundle args = getIntent().getExtras();
            // Keeps any recordLaunchMetric value from the intent; when absent, a newly created
            // fragment records the launch metric.
            args.putBoolean("recordLaunchMetric", args.getBoolean("recordLaunchMetric", true));
            mSsnapFragment = new SsnapFragmentGenerator(args).newInstance();
            fragmentManager.beginTransaction().add(R.id.fragment_container, mSsnapFragment).commit();
        }

        // A blank view is pushed as the activity's own content.
        View view = View.inflate(this, R.layout.ssnap_blank_activity, null);
        pushView(view, false);

        // Runs after pushView, so the action bar and drawer changes apply to the view that is
        // already in place.
        Bundle launchAttributes = getIntent().getBundleExtra("launchAttributes");
        applyLaunchView(launchAttributes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logActivityLoadTimeIfCurrentActivitysOnResumeCalled(SsnapActivity.class);
    }

    protected void setActivityCreationStartTime() {
        if (mActivityCreateStartTime == 0L) {
            mActivityCreateStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Compares simple class names so that only the most-derived class's onResume logs. For
     * example, if creation starts at 1000 ms and the first matching resume happens at 1450 ms, 450
     * is logged.
     */
    protected final void logActivityLoadTimeIfCurrentActivitysOnResumeCalled(Class activityClassOnResume) {
        String currentActivityClassSimpleName = getClass().getSimpleName();
        if (mIsFirstOnResume && activityClassOnResume.getSimpleName().equals(currentActivityClassSimpleName)) {
            long activityLoadTime = SystemClock.elapsedRealtime() - mActivityCreateStartTime;
            logActivityLoadTime(activityLoadTime, currentActivityClassSimpleName);
            mIsFirstOnResume = false;
        }
    }

    protected void logActivityLoadTime(long activityLoadTime, String activityClassSimpleName) {
        SsnapMetricEvent mrmsActivityLoadTimer = new SsnapMetricEvent.Builder(SsnapMetricName.SSNAP_ACTIVITY_LOAD_TIME)
                .appendToMetricName(activityClassSimpleName)
                .build();
        mMetricsHelper.logTimer(mrmsActivityLoadTimer, activityLoadTime);
    }

    @Override
    public String getContentType() {
        // Missing extras are concatenated as the text "null". For example, feature "deals" and
        // launch point "home" give "ssnap-deals-home".
        return "ssnap" + "-" + getLaunchFeature() + "-" + getLaunchPoint();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Uses the fragment assigned in onCreate, so calling this earlier throws
        // NullPointerException.
        mSsnapFragment.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSsnapFragment.onActivityResult(requestCode, resultCode, data);
    }

    public String getLaunchFeature() {
        return getIntent().getStringExtra("launchFeature");
    }

    public String getLaunchPoint() {
        return getIntent().getStringExtra("launchPoint");
    }

    public boolean isModal() {
        return mIsModal;
    }

    private void applyLaunchView(Bundle launchAttributes) {
        if (launchAttributes != null && launchAttributes.containsKey("launchView")) {
            SsnapConstants.LaunchView launchView = (SsnapConstants.LaunchView) launchAttributes.getSerializable("launchView");
            // A key present with a null value falls through to here and leaves the default chrome.
            if (launchView == null) {
                return;
            }

            // TRANSPARENT_MODAL and MODAL both hide the action bar. MODAL_WITH_CHROME keeps the
            // bar but switches it to MODAL mode. Every modal case also calls lock on the drawer.
            switch (launchView) {
                case TRANSPARENT_MODAL:
                case MODAL:
                    setModal();
                    break;
                case MODAL_WITH_CHROME:
                    setModalWithChrome();
                    break;
                case DEFAULT:
                default:
                    break;
            }
        }
    }

    private void setModal() {
        getGNODrawer().lock(false);
        ActionBarHelper.hideActionBar(this);
        mIsModal = true;
    }

    private void setModalWithChrome() {
        getGNODrawer().lock(false);
        ActionBarHelper.setActionBarMode(this, ActionBarMode.MODAL);
        mIsModal = true;
    }

    @Override
    public Fragment getFragment() {
        return mSsnapFragment;
    }

    /**
     * Keys written here are the ones onCreate, the getters and SsnapFragmentGenerator read back.
     * recordLaunchMetric is always written. The nullable extras are written only when present, so
     * readers must handle their absence.
     */
    public static Intent createIntent(Context context, String launchFeature, String launchPoint, @Nullable Bundle launchOptions, boolean recordLaunchMetric, @Nullable Bundle launchAttributes, @Nullable UUID coreUuid) {
        Intent intent = getIntentToLaunchSsnapActivity(context, launchAttributes);
        intent.putExtra("launchFeature", launchFeature);
        intent.putExtra("launchPoint", launchPoint);
        if (launchOptions != null) {
            intent.putExtra("launchOptions", launchOptions);
        }
        intent.putExtra("recordLaunchMetric", recordLaunchMetric);
        if (launchAttributes != null) {
            intent.putExtra("launchAttributes", launchAttributes);
        }
        if (coreUuid != null) {
            intent.putExtra("coreUuid", coreUuid);
        }
        return intent;
    }

    private static Intent getIntentToLaunchSsnapActivity(Context context, @Nullable Bundle launchAttributes) {
        if (isTransparentModal(launchAttributes)) {
            return new Intent(context, SsnapTransparentModalActivity.class);
        } else {
            return new Intent(context, SsnapActivity.class);
        }
    }

    /**
     * When the key holds null, the comparison is false and SsnapActivity is chosen.
     */
    private static boolean isTransparentModal(@Nullable Bundle launchAttributes) {
        return launchAttributes != null
                && launchAttributes.containsKey("launchView")
                && (SsnapConstants.LaunchView) launchAttributes.getSerializable("launchView") == SsnapConstants.LaunchView.TRANSPARENT_MODAL;
    }
}
