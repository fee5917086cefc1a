/*
 * Answers permission questions by combining Android runtime permission checks, test overrides from
 * TestPermissionState and records kept in FeatureLevelPermissionStorage. getResourceState is the
 * shared core: it maps a resource to GRANTED, DENIED or NEVER_ASK_AGAIN. requestSystemPermission
 * uses it to decide whether to launch SystemPermissionRequestActivity, which asks the system for
 * the permissions and reports back through a ResultReceiver. On that report the status is read
 * again with getResourceState rather than taken from the system's grant array. isGrantedOnFeature
 * answers at feature level from stored statuses or per-resource allow-all flags.
 */
package com.amazon.mShop.permission.v2.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.amazon.mShop.permission.v2.manifest.RequestManifest;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mShop.permission.v2.service.ResourceStatus;
import com.amazon.mShop.testsupport.permission.v2.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Default implementation of {@link PermissionChecker}.
 */
public class PermissionCheckerImpl implements PermissionChecker {

    private final FeatureLevelPermissionStorage permissionStorage;
    private final TestPermissionState testPermissionState;

    public PermissionCheckerImpl(final FeatureLevelPermissionStorage FeatureLevelPermissionStorage,
                                 TestPermissionState testPermissionState) {
        this.permissionStorage = FeatureLevelPermissionStorage;
        this.testPermissionState = testPermissionState;
    }

    @Override
    public ResourceStatus getSystemPermissionState(final PermissionResource resource,
                                                   final Context context) {
        ResourceStatus resourceStatus = getResourceState(resource, context);

        Log.d("APS", "getSystemPermissionState: " + resource + " is " + resourceStatus);
        return resourceStatus;
    }

    private ResourceStatus getResourceState(final PermissionResource resource,
                                            final Context context) {
        // On Marshmallow (23) and above, permissions can be granted at any time,
        // not just at install time
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 every resource counts as granted, so neither test overrides nor storage
            // are consulted.
            return ResourceStatus.GRANTED;
        }

        if (resource == PermissionResource.INVALID_RESOURCE) {
            // The invalid resource is reported as DENIED, which lets requestSystemPermission go on
            // to launch the request activity for it.
            return ResourceStatus.DENIED;
        }

        // Check To Android 10 (API level 29), which introduced background location permission.
        final PermissionResource lookup = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && resource == PermissionResource.LOCATION_ALWAYS
                ? PermissionResource.FINE_LOCATION : resource;

        // The lookup computed above is the resource actually checked from here on, e.g.
        // LOCATION_ALWAYS on API 28 is checked as FINE_LOCATION. A test state, when set, must be
        // the exact name of a ResourceStatus constant, because valueOf throws
        // IllegalArgumentException on anything else.
        final String testState = this.testPermissionState.getState(lookup.toString());
        if (testState != null) {
            return ResourceStatus.valueOf(testState);
        }

        int result = ActivityCompat.checkSelfPermission(context,
                lookup.androidPermissionString());

        // Background location alone is not enough: LOCATION_ALWAYS counts as granted only if
        // FINE_LOCATION is also granted.
        if (lookup == PermissionResource.LOCATION_ALWAYS && result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(context, PermissionResource.FINE_LOCATION.androidPermissionString());
        }

        if (result == PackageManager.PERMISSION_GRANTED) {
            return ResourceStatus.GRANTED;
        }


        // Defaults to true, so a context that is not an Activity, or a resource with no Android
        // permission string, never yields NEVER_ASK_AGAIN.
        boolean shouldShowRequest = true;
        if (lookup.androidPermissionString() != null && context instanceof Activity) {
            shouldShowRequest = ((Activity) context).shouldShowRequestPermissionRationale(
                    lookup.androidPermissionString());
        }

        // A resource never requested before still counts as askable, with LOCATION_ALWAYS keyed as
        // FINE_LOCATION. For example, an Activity reporting no rationale plus a stored
        // first-request flag of "false" gives NEVER_ASK_AGAIN; a missing flag gives DENIED.
        shouldShowRequest = shouldShowRequest ||
                this.permissionStorage.isFirstRequest( lookup == PermissionResource.LOCATION_ALWAYS
                        ? PermissionResource.FINE_LOCATION : lookup);

        return shouldShowRequest ? ResourceStatus.DENIED : ResourceStatus.NEVER_ASK_AGAIN;
    }

    @Override
    public boolean isGrantedOnFeature(PermissionRequest request, RequestManifest requestManifest) {
        Log.d("APS", "isGrantedOnFeature");
        // The test override is looked up under the request's key string and compared to GRANTED by
        // enum name, and when present it replaces both storage checks.
        final String testState = this.testPermissionState.getState(PermissionUtils.getKeyString(request));
        if (testState != null) {
            return PermissionStatus.GRANTED == PermissionStatus.valueOf(testState);
        }

        return PermissionStatus.GRANTED == this.permissionStorage.getPermissionStatus(request) ||
                isAllowAll(requestManifest);
    }

    @Override
    public void requestSystemPermission(final PermissionResource permissionResource,
                                        final Context context,
                                        final Callback callback) {
        ResourceStatus resourceState = getResourceState(permissionResource, context);

        // Only DENIED leads to a system request; GRANTED and NEVER_ASK_AGAIN are delivered
        // straight to the callback on the calling thread.
        if (resourceState != ResourceStatus.DENIED) {
            callback.onResult(resourceState);
            return;
        }

        ArrayList<String> requestList = new ArrayList<>();
        // For LOCATION_ALWAYS, FINE_LOCATION is placed in the list before the background
        // permission, so both go into one system request.
        if (permissionResource == PermissionResource.LOCATION_ALWAYS) {
            requestList.add(PermissionResource.FINE_LOCATION.androidPermissionString());
        }
        requestList.add(permissionResource.androidPermissionString());

        // The receiver runs on the main looper and ignores the result code and data; the callback
        // gets a freshly computed status for the original resource.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                callback.onResult(getResourceState(permissionResource, context));
            }
        };

        Intent intent = new Intent(context, SystemPermissionRequestActivity.class);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(SystemPermissionRequestActivity.REQUEST_KEY_PERMISSIONS,
                requestList.toArray(new String[]{}));
        intent.putExtra(SystemPermissionRequestActivity.REQUEST_KEY_RECEIVER, resultReceiver);

        context.startActivity(intent);
    }

    /**
     * Only if all permissions requested by the feature on intialization manifest have been
     * allowed all will this method return true. If any one of them are not then the
     * Permission service need to prompt and take the result.
     *
     * @return true if there are not unprompted permissions left in the manifest to prompt
     */
    private boolean isAllowAll(RequestManifest requestManifest) {
        // Each resource must have its allowall_ key (e.g. allowall_FINE_LOCATION) stored as
        // exactly "true"; a missing key reads as "false". Once one fails, allow stays false and
        // the short-circuit skips further reads. An empty manifest returns true.
        Log.d("APS", "isAllowAll");
        Collection<PermissionResource> manifestPermissions = requestManifest.getPermissions();
        boolean allow = true;

        for (PermissionResource resource : manifestPermissions) {
            if (allow &&
                    permissionStorage.read("allowall_" + resource.name(),
                            "false").equals("true")) {
                continue;
            } else {
                allow = false;
            }
        }

        return allow;
    }

    /**
     * Activity needed to launch the permission prompt from a context. The Android system returns
     * the results to this activity so it can deliver it back to the caller.
     */
    public static class SystemPermissionRequestActivity extends Activity {

        public static final String REQUEST_KEY_PERMISSIONS =
                "SystemPermissionRequestActivity.Request.Permissions";
        public static final String REQUEST_KEY_RECEIVER =
                "SystemPermissionRequestActivity.Request.Receiver";

        /**
         * Bundle key for the requested flag, saved so a recreated activity does not ask the system
         * a second time.
         */
        private static final String STATE_KEY_REQUESTED =
                "SystemPermissionRequestActivity.State.Requested";

        String[] permissions;
        ResultReceiver resultReceiver;
        boolean requested;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fresh launch has no saved state, so requested starts false and the request happens
            // in onStart.
            requested = savedInstanceState != null
                    && savedInstanceState.getBoolean(STATE_KEY_REQUESTED, false);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean(STATE_KEY_REQUESTED, requested);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            // Fires the receiver with code 0 and no data whatever the user chose, then closes; the
            // caller reads the real outcome itself.
            resultReceiver.send(0, null);
            finish();
        }

        @Override
        protected void onStart() {
            super.onStart();
            // The extras are re-read on every onStart, but the requested flag limits the system
            // request to once per activity, even across recreation. Request code 0 is not checked
            // when the result arrives.
            resultReceiver =
                    getIntent().getParcelableExtra(REQUEST_KEY_RECEIVER);
            permissions =
                    getIntent().getStringArrayExtra(REQUEST_KEY_PERMISSIONS);
            if (!requested) {
                requested = true;
                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        }
    }
}
