/*
 * Drives the permission request flow end to end. A throwaway feature activity makes a real
 * MShopPermissionService call, and PermissionRequestActivity is then built from the intent the
 * service started. Each test clicks the interstitial buttons or answers the system dialog by hand.
 * A recording RequestPermissionCallback appends one token per outcome, and denied permissions are
 * sorted so the text is stable. Three paths are covered: interstitial then grant, no interstitial
 * with an optional permission denied, and a denial on the interstitial that never reaches the
 * system dialog.
 */
package com.amazon.mShop.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.amazon.mShop.android.R;
import com.amazon.mShop.permission.service.InterstitialConfiguration;
import com.amazon.mShop.permission.service.PermissionType;
import com.amazon.mShop.permission.service.RequestPermissionCallback;
import com.amazon.mShop.permission.service.RequestPermissionsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.TreeSet;

/**
 * A feature asks the permission service for a permission: the request activity shows the
 * information interstitial, then the system dialog, and the feature's callback hears the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MShopPermissionServiceTest {
    private final StringBuilder mOutcomes = new StringBuilder();

    private final RequestPermissionCallback mCallback = new RequestPermissionCallback() {
        @Override
        public void onPermissionsGranted() {
            mOutcomes.append("granted;");
        }

        @Override
        public void onPermissionsDenied(final Set<String> deniedPermissions) {
            // Copying into a TreeSet makes the printed order independent of the set the service
            // passes. Denials of several permissions therefore compare as the same text each time.
            mOutcomes.append("denied ").append(new TreeSet<>(deniedPermissions)).append(';');
        }
    };

    /** Sends the request as a feature does and starts the activity that the service asked for. */
    private PermissionRequestActivity request(final PermissionType type, final InterstitialConfiguration information,
                                              final String... permissions) {
        // A plain set-up activity stands in for the feature; Robolectric records the activity the
        // service starts from it instead of launching it.
        final Activity feature = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test uses the same requestId and callback and passes null for the fallback
        // interstitial; only type, information configuration and permissions vary.
        new MShopPermissionService().requestPermissions(new RequestPermissionsRequest.Builder()
            .activity(feature)
            .requestId("scanner")
            .permissionType(type)
            .permissions(permissions)
            .informationInterstitialConfiguration(information)
            .fallbackInterstitialConfiguration(null)
            .requestPermissionCallback(mCallback)
            .build());
        // The queued intent carries the request, so the activity is built from it; setup then runs
        // create, start and resume, which shows the first screen.
        final Intent started = shadowOf(feature).getNextStartedActivity();
        final ActivityController<PermissionRequestActivity> controller =
            Robolectric.buildActivity(PermissionRequestActivity.class, started);
        return controller.setup().get();
    }

    private void answerSystemDialog(final PermissionRequestActivity activity, final String permission, final int result) {
        // Before answering on the system's behalf, checks that the activity requested exactly this
        // permission first.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the shadow application's permission state, so later permission
            // checks see it held; a denial leaves it unheld.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // Delivers the answer as the system would, with request code 1. Idling the main looper
        // then runs anything the activity posted in reply, such as the callback and finish.
        activity.onRequestPermissionsResult(1, new String[] {permission}, new int[] {result});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void interstitialThenSystemDialogGrants() {
        final PermissionRequestActivity activity = request(PermissionType.REQUIRED,
            new InterstitialConfiguration.Builder()
                .template(InterstitialConfiguration.Template.FULLSCREEN)
                .title("Scan barcodes")
                .description("The camera reads the code.")
                .allowButtonTitle("Continue")
                .build(),
            Manifest.permission.CAMERA);
        // With the FULLSCREEN template, the configured title and allow-button text are on screen
        // before any click.
        assertEquals("Scan barcodes", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Continue", ((TextView) activity.findViewById(R.id.allow_access_button)).getText().toString());

        // Allowing on the interstitial leads to the system request, which answerSystemDialog
        // confirms through the last requested permission.
        activity.findViewById(R.id.allow_access_button).performClick();
        answerSystemDialog(activity, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

        assertEquals("granted;", mOutcomes.toString());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void optionalPermissionDeniedInSystemDialogEndsDenied() {
        // With no interstitial configuration, the system request is made right after setup, with
        // no click needed.
        final PermissionRequestActivity activity = request(PermissionType.OPTIONAL, null,
            Manifest.permission.ACCESS_FINE_LOCATION);

        answerSystemDialog(activity, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);

        assertEquals("denied [android.permission.ACCESS_FINE_LOCATION];", mOutcomes.toString());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void denyOnTheInterstitialEndsDeniedWithoutTheSystemDialog() {
        final PermissionRequestActivity activity = request(PermissionType.REQUIRED,
            new InterstitialConfiguration.Builder()
                .template(InterstitialConfiguration.Template.BOTTOM_SHEET)
                .title("Scan barcodes")
                .description("The camera reads the code.")
                .allowButtonTitle("Continue")
                .build(),
            Manifest.permission.CAMERA);

        // Denying on the BOTTOM_SHEET interstitial reports every requested permission as denied.
        activity.findViewById(R.id.deny_access_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("denied [android.permission.CAMERA];", mOutcomes.toString());
        // On this path no permission was ever requested from the system.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
