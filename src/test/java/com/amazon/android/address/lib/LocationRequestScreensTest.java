/*
 * Shows the address library's permission and location-setting fragments in a bare
 * FragmentActivity, passing a ResultReceiver and a client key in the arguments, and records each
 * result bundle the screens send. setUp swaps in a new service registry holding a proxy navigation
 * service, and tearDown puts the saved one back. Separate cases cover a granted permission, denied
 * permission results with the settings button, the location screen waiting on the
 * providers-changed broadcast, and a hidden location screen surviving pause.
 */
package com.amazon.android.address.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The address library's screens answer the location request that waits on them. The permission
 * screen reports a granted permission and closes; when the system no longer asks ("never ask
 * again"), it shows its fallback prompt, whose allow button opens the app's system settings and is
 * counted for the metrics. The location setting screen prompts while location is off and reports
 * the setting as granted once the device turns location on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationRequestScreensTest {
    /**
     * Result bundles in arrival order. The receiver also asserts that every result code is the
     * user-action-taken code.
     */
    private final List<Bundle> mResults = new ArrayList<>();
    /**
     * The static sAppScopeRegistry field of ShopKitProvider, read and written by reflection.
     */
    private Field mRegistryField;
    private Object mSavedRegistry;

    @Before
    public void setUp() throws Exception {
        // A registry of its own for this test, holding the navigation service with the navigation
        // stack off, as the screen's host activity finds it.
        mRegistryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
        mRegistryField.setAccessible(true);
        mSavedRegistry = mRegistryField.get(null);
        // The field is cleared before initServiceRegistry runs, so the test starts without the
        // saved registry; tearDown restores that one.
        mRegistryField.set(null, null);
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        // Each boolean method of the proxy returns false and every other method returns null.
        final NavigationService navigation = (NavigationService) Proxy.newProxyInstance(
                NavigationService.class.getClassLoader(), new Class<?>[] {NavigationService.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        new ShopKitProvider().seed(NavigationService.class, () -> navigation);
    }

    @After
    public void tearDown() throws Exception {
        // Putting the saved registry back keeps this test's registry out of tests that run later
        // in the same process.
        mRegistryField.set(null, mSavedRegistry);
    }

    private FragmentActivity showScreen() {
        // Uses the permission screen's argument keys.
        return showScreen(PermissionRequestFragment.REQUEST_KEY_RESULT_RECEIVER, PermissionRequestFragment.REQUEST_KEY_CLIENT_KEY);
    }

    /**
     * The receiver key picks the fragment: the permission screen's key gives a
     * PermissionRequestFragment, any other key a LocationUpdateRequestFragment.
     */
    private FragmentActivity showScreen(final String receiverKey, final String clientKey) {
        final Bundle args = new Bundle();
        // With a null handler, onReceiveResult runs on the sending thread, so a result is in the
        // list as soon as the screen sends it.
        args.putParcelable(receiverKey, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                assertEquals(PermissionRequestFragment.RESULT_CODE_USER_ACTION_TAKEN, resultCode);
                mResults.add(resultData);
            }
        });
        args.putString(clientKey, "test-client");
        final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, receiverKey.equals(PermissionRequestFragment.REQUEST_KEY_RESULT_RECEIVER)
                        ? PermissionRequestFragment.newInstance(args) : LocationUpdateRequestFragment.newInstance(args))
                .commitNow();
        return activity;
    }

    @Test
    public void grantedPermissionIsReportedAndTheScreenCloses() {
        // The permission is granted in advance, so the screen answers while showScreen runs.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        final FragmentActivity activity = showScreen();

        assertEquals(1, mResults.size());
        // The bundle carries a UserActionItem under the permission screen's result key.
        final UserActionItem answer = mResults.get(0).getParcelable(PermissionRequestFragment.RESULT_KEY_USER_ACTION_ITEM);
        assertEquals(1, answer.getRequestType());
        assertEquals(1, answer.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionTheSystemNoLongerAsksForLeadsToTheAppSettings() {
        final FragmentActivity activity = showScreen();
        final ShadowActivity shadow = shadowOf(activity);
        // The screen's permission request is taken from the shadow and answered by hand with two
        // denied results.
        final ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The denial sends no result; the screen shows its fallback prompt and keeps waiting.
        final View prompt = activity.findViewById(R.id.fallback_interstitial);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("Allow location access", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        final Button allow = prompt.findViewById(R.id.allow_access_button);
        assertEquals("App settings", allow.getText().toString());
        assertTrue(mResults.isEmpty());

        // Clicking the allow button starts the settings activity and records an impression.
        allow.performClick();

        final Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is package: followed by this app's own package name, so settings open on
        // this app's details page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // The counter starts at 0 and the one click makes it 1, stored in the library's private
        // preferences file.
        assertEquals(1, activity.getSharedPreferences("AndroidAddressLibPreferences", Context.MODE_PRIVATE)
                .getInt("LocationPermissionAndroidSettingsImpressionsCount", 0));
    }

    @Test
    public void locationSettingScreenWaitsUntilLocationIsTurnedOn() {
        final Application app = RuntimeEnvironment.getApplication();
        final ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Location is off before the screen is shown, so it prompts instead of answering at once.
        location.setLocationEnabled(false);

        final FragmentActivity activity = showScreen(LocationUpdateRequestFragment.REQUEST_KEY_RESULT_RECEIVER,
                LocationUpdateRequestFragment.REQUEST_KEY_CLIENT_KEY);

        final View prompt = activity.findViewById(R.id.fallback_interstitial);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("Turn on location", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        assertTrue(mResults.isEmpty());

        // The screen learns of the change from the providers-changed broadcast, whose receiver
        // runs only once the main looper is idled.
        location.setLocationEnabled(true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mResults.size());
        final UserActionItem answer = mResults.get(0).getParcelable(LocationUpdateRequestFragment.RESULT_KEY_USER_ACTION_ITEM);
        // The location screen reports request type 2, where the permission screen reported 1.
        assertEquals(2, answer.getRequestType());
        assertEquals(1, answer.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenLocationSettingScreenCanBePaused() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        final Bundle args = new Bundle();
        // A plain ResultReceiver here, not the recording one from showScreen.
        args.putParcelable(LocationUpdateRequestFragment.REQUEST_KEY_RESULT_RECEIVER, new ResultReceiver(null));
        args.putString(LocationUpdateRequestFragment.REQUEST_KEY_CLIENT_KEY, "test-client");
        // setup brings the activity to the resumed state, and the controller is kept so the test
        // can pause it later.
        final ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        final Fragment screen = LocationUpdateRequestFragment.newInstance(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        // another screen is shown over it, then the app goes to the background
        controller.get().getSupportFragmentManager().beginTransaction().hide(screen).commitNow();
        // Pausing also pauses the hidden fragment; the checks below expect the screen to stay
        // hidden and send no result.
        controller.pause();

        assertTrue(screen.isHidden());
        assertTrue(mResults.isEmpty());
    }
}
