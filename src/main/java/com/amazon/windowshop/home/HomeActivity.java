package com.amazon.windowshop.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.avod.sdk.AmazonInstantVideo;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.ShortcutUtil;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;

/**
 * Activity responsible for launching the mobile home page on the retail site.
 */
public class HomeActivity extends AppWebActivity {
    /**
     * Stays false through the first onResume after creation, so onResume never relaunches home on
     * the resume that directly follows onCreate.
     */
    private boolean hasResumedBefore = false;

    /**
     * Set when the home activity is created and cleared once the initial launch has finished.
     */
    private static boolean sInitialHomeLaunch;

    /**
     * Returns whether the initial home launch is still in progress.
     */
    public static boolean isInitialHomeLaunch() {
        return sInitialHomeLaunch;
    }

    /**
     * Logs the end of the initial launch and clears the initial launch flag.
     *
     * @param androidApplicationContext context used to look up the profiler
     */
    public static void finishedInitialHomeLaunch(final Context androidApplicationContext) {
        final Profiler profiler = ImplementationFactory.getFactory(androidApplicationContext)
                .getInstance(Profiler.class);
        profiler.logEvent("LaunchWindowshop-end");
        sInitialHomeLaunch = false;
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState previous state
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The start and end metrics share a name built from the runtime class, so a subclass logs
        // under its own simple name.
        Profiler.getInstance(this).logStartMetric("ACTIVITY_ONCREATE_" + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Set on every create, including one that forwards straight to a details page. Only
        // finishedInitialHomeLaunch clears it.
        sInitialHomeLaunch = true;
        final Context appContext = this.getApplicationContext();

        //To show the prompt for user to add short cut icon
        //invokeLater will trigger this prompt when app opens and keeps open for 20 secs
        AndroidPlatform.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                ShortcutUtil.increaseAppStartCountInCurrentVersion(appContext);
                if (ShortcutUtil.shouldInstallShortcut(appContext)) {
                    ShortcutUtil.installShortcut(appContext);
                }
            }
        }, 20000);

        final Intent intent = getIntent();

        // if the intent points to a detail page, start the detail page in a fresh task and end this activity
        final Intent detailIntent = DetailsActivity.processDetailPageIntent(this, intent);
        if (detailIntent != null) {
            // CLEAR_TASK takes effect only together with NEW_TASK. Together they make the details
            // page the root of a fresh task, so back does not return to home.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Pass the current intent on as restore data for playback.
            if (Device.isKindle()) {
                AmazonInstantVideo.setRestoreData(getIntent());
            }
            startActivity(CORPFMUtils.wrapIntentIfNotInPfm(this, detailIntent));

            // The end metric below is still logged, because finish only schedules the teardown and
            // this method carries on.
            finish();
        }

        Profiler.getInstance(this).logEndMetric("ACTIVITY_ONCREATE_" + getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a later resume can relaunch home. goHome starts a new instance with NEW_TASK and
        // CLEAR_TASK. That instance starts with hasResumedBefore false, so its first resume does
        // not relaunch again.
        if (hasResumedBefore
                && FeatureController.Experiment.Recreate_Home_On_Back_For_TF700T.getPath() == FeatureController.Path.T1
                && Build.MODEL.equals("ASUS Transformer Pad TF700T")) {
            // Relaunch home when resuming on the TF700T while the experiment is enabled.
            goHome(this);
        } else if (hasResumedBefore && !Device.isKindle() && Build.VERSION.RELEASE.startsWith("5")) {
            // Relaunch home when resuming on non-Kindle Android 5 devices.
            goHome(this);
        }

        // Set after the checks, so the first resume never relaunches.
        hasResumedBefore = true;
    }

    @Override
    protected String getLaunchUrl() {
        return getLaunchUrl(this, getIntent());
    }

    public static String getLaunchUrl(final Context context, final Intent intent) {
        // The URL is built in order: the tablet-browse path, the refmarker as an already-encoded
        // segment, the bundle query parameters, then language and tag. With refmarker "ref=x" the
        // path ends in "/tablet-browse/ref=x".
        final Uri.Builder uriBuilder = Uri.parse(WSAppUtils.getMobileServiceUrl(context)).buildUpon();
        uriBuilder.appendPath("tablet-browse");
        final String refmarker = getUrlRefmarker(intent);
        if (!TextUtils.isEmpty(refmarker)) {
            uriBuilder.appendEncodedPath(refmarker);
        }

        // go over Bundle and add them as query params to current URL
        addQueryParamsToUrl(uriBuilder, getUrlQueryParams(intent));

        final AppLocale currentLocale = WindowshopLocale.getCurrent();
        // Only FR_CA adds an explicit language parameter. Every other locale leaves it off.
        if (currentLocale == AppLocale.FR_CA) {
            uriBuilder.appendQueryParameter("language", currentLocale.code);
        }

        final String associateTag = BuildUtils.getAssociatesTag(context);

        // With no associates tag, no tag parameter is added at all, not even an empty one.
        if (!TextUtils.isEmpty(associateTag)) {
            uriBuilder.appendQueryParameter("tag", associateTag);
        }

        return uriBuilder.toString();
    }

    @Override
    protected String getMetricIdentifier() {
        return "Home";
    }

    /**
     * Prefer to use {@link #goHome(Context, Bundle)}
     *
     * @see #goHome(Context, Bundle)
     */
    public static Intent getHomeIntent(final Context context, final Bundle bundle) {
        // Set Intent Flags to start a new root Activity
        final Intent intent = new Intent(context, HomeActivity.class);
        // The new instance becomes the only activity in a fresh task. NEW_TASK also lets callers
        // pass a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A null bundle starts home with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        return intent;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The reload builds the launch URL again, so query parameters, locale and tag reflect
        // their state at this point.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            // reload the home page with a fresh launch URL
            getWebFragment().loadUrl(getLaunchUrl());
        }
    }

    /**
     * Reloads the home page from a fresh launch URL (the logo does so on the home screen).
     */
    public void resetToLaunchUrl() {
        getWebFragment().loadUrl(getLaunchUrl());
    }

    /**
     * Launches a new instance of the HomeActivity.
     */
    public static void goHome(final Context context) {
        goHome(context, null);
    }

    /**
     * Launches a new instance of the HomeActivity.
     *
     * @param context Context used for starting the HomeActivity.
     * @param bundle Bundle with query parameters to be added to the launch URL.
     */
    public static void goHome(final Context context, final Bundle bundle) {
        final Intent intent = getHomeIntent(context, bundle);
        context.startActivity(intent);
    }
}
