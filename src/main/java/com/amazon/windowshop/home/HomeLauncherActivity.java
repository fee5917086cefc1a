package com.amazon.windowshop.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.avod.sdk.AmazonInstantVideo;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.Device;

/**
 * Activity that launches home and parses the incoming intent to see
 * if a detail page should be spawned from the startup of Windowshop.
 */
public class HomeLauncherActivity extends Activity {

    private static boolean sInitialHomeLaunch = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The start metric is logged before super.onCreate so the measurement covers the whole
        // method.
        Profiler.getInstance(this).logStartMetric("ACTIVITY_ONCREATE_"
                + this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);

        // Set on every launch through this activity; only finishedInitialHomeLaunch clears it.
        sInitialHomeLaunch = true;

        final Intent intent = this.getIntent();
        final Intent detailPageIntent = DetailsActivity.processDetailPageIntent(this, intent);
        if (detailPageIntent != null) {
            // CLEAR_TASK only takes effect together with NEW_TASK; together they replace the whole
            // task with the details page.
            detailPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            detailPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Device.isKindle()) {
                // Only on Kindle is the original launch intent handed to the video SDK.
                AmazonInstantVideo.setRestoreData(getIntent());
            }

            startActivity(CORPFMUtils.wrapIntentIfNotInPfm(this, detailPageIntent));
        } else {
            final Intent homeStartIntent = new Intent();
            homeStartIntent.setAction("com.amazon.windowshop.home.HOME_START");
            // The HOME_START broadcast is sent only on the home path, never when a details page
            // opens.
            getApplicationContext().sendBroadcast(homeStartIntent);

            startActivity(getHomeIntent(this, getIntent().getExtras()));
        }

        // This activity only dispatches. Finishing with no transition keeps it from ever being
        // seen.
        finish();
        overridePendingTransition(0, 0);

        // finish() does not end onCreate, so the end metric is still logged.
        Profiler.getInstance(this).logEndMetric("ACTIVITY_ONCREATE_"
                + this.getClass().getSimpleName());
    }

    /**
     * Returns the home intent for the Windowshop Application.
     * @param context Context to be used to create the home intent.
     * @param extras Extras bundle to pass to HomeActivity.
     * @return The home intent.
     */
    private static Intent getHomeIntent(final Context context, final Bundle extras) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.setAction(Intent.ACTION_MAIN);

        // Null extras are skipped, so goHome starts home without any extras.
        if (extras != null) {
            intent.putExtras(extras);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * This method is used to go back to the Home Web Activity from the details
     * page.
     *
     * @param context The context from which to start the home activity.
     */
    public static void goHome(final Context context) {
        final Intent intent = getHomeIntent(context, null);
        intent.setAction(Intent.ACTION_MAIN);
        context.startActivity(intent);
    }

    /**
     * Returns whether the current startup is the first web activity home launch started from a an
     * HomeLauncherActivity.
     * @return True if the launch is the first home launch from startup, false otherwise.
     */
    public static boolean isInitialHomeLaunch() {
        return sInitialHomeLaunch;
    }

    /**
     * Log the end of the home launch.
     * @param context Context to be used for metrics.
     */
    public static void finishedInitialHomeLaunch(final Context context) {
        final Profiler profiler = ImplementationFactory.getFactory(context)
                .getInstance(Profiler.class);
        profiler.logEvent("LaunchWindowshop-end");
        sInitialHomeLaunch = false;
    }
}
