/*
 * Starts the A9VS fragment through NavigationService in three ways: pushing it onto the current
 * stack, navigating for a result from a fragment and returning a request id, or navigating for a
 * result from an activity. Each start copies the intent's type, action and EXTRA_STREAM into the
 * extras bundle, hands a new A9VSAndroidFragmentGenerator to setInstance, and configures and
 * navigates with what getInstance returns. The static subscribe gives each qualifying activity one
 * NewIntentListener kept in a weak map. Through launchGalleryShare, that listener sends
 * ACTION_SEND image intents to the activity-based start.
 */
package com.amazon.vsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.rendering.api.FinishableActivity;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragmentGenerator;
import com.amazon.vsearch.mshoplib.api.A9VSService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class A9VSServiceImpl implements A9VSService {
    /**
     * Matched with startsWith, so "image/jpeg" passes while "video/mp4" or a bare "image" does
     * not.
     */
    private static final String GALLERY_INTENT_TYPE_IMAGE = "image/";
    private static String TAG = A9VSServiceImpl.class.getSimpleName();
    /**
     * Used as the origin of every NavigationOrigin built here.
     */
    private static final Class clazz = A9VSServiceImpl.class;

    /**
     * The listener of the activity most recently passed to subscribe; each activity gets its own.
     */
    private static AmazonActivity.NewIntentListener listener;
    /**
     * Keys are held weakly, so an activity's entry can be dropped once nothing else holds the
     * activity; the listener keeps only a WeakReference to it, so the value does not keep its own
     * key alive.
     */
    private static final Map<Activity, AmazonActivity.NewIntentListener> listeners = new WeakHashMap<>();

    @Override
    public void startA9VSBaseFragment(Intent intent) {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // Sets intent and extras to fragment's arguments
        final Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        extras.putString("intentType", intent.getType());
        extras.putString("intentAction", intent.getAction());
        // If the intent has no EXTRA_STREAM, getParcelableExtra returns null and that null is
        // stored under the key.
        extras.putParcelable(Intent.EXTRA_STREAM, intent.getParcelableExtra(Intent.EXTRA_STREAM));

        A9VSAndroidFragmentGenerator A9VSAndroidFragmentGenerator = new A9VSAndroidFragmentGenerator();
        A9VSAndroidFragmentGenerator.getInstance().setInstance(A9VSAndroidFragmentGenerator);
        A9VSAndroidFragmentGenerator.getInstance().setBundleParameters(extras);
        // The result handler only logs; a failed push is reported to the log and nowhere else.
        navigationService.push(A9VSAndroidFragmentGenerator.getInstance(), NavigationStackInfo.CURRENT,
                new NavigationOrigin(clazz), new NavigationStateChangeResultHandler() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        Log.d(TAG, "A9VSAndroidFragment initialized");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, getClass().getSimpleName() + " failed to invoke NavigationService.push for A9VSAndroidFragment", e);
                    }
                });
    }

    @Override
    public String startA9VSBaseFragmentForResult(Fragment fragment, Intent intent, int response) {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // Sets intent and extras to fragment's arguments
        final Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        extras.putString("intentType", intent.getType());
        extras.putString("intentAction", intent.getAction());
        extras.putParcelable(Intent.EXTRA_STREAM, intent.getParcelableExtra(Intent.EXTRA_STREAM));

        A9VSAndroidFragmentGenerator A9VSAndroidFragmentGenerator = new A9VSAndroidFragmentGenerator();
        // The request id is taken before the generator is registered, and it is returned to the
        // caller after navigation starts.
        String requestId = A9VSAndroidFragmentGenerator.generateRequestId();
        A9VSAndroidFragmentGenerator.getInstance().setInstance(A9VSAndroidFragmentGenerator);
        A9VSAndroidFragmentGenerator.getInstance().setBundleParameters(extras);

        // response is passed through as the request code for the result coming back to the
        // fragment.
        navigationService.navigateForResult(fragment, intent, response, A9VSAndroidFragmentGenerator.getInstance(), new NavigationOrigin(clazz));

        return requestId;
    }

    @Override
    public void startA9VSBaseFragmentForResult(Activity activity, Intent intent, int response) {
        Log.d(TAG, "Visual search Bottom chrome experience started");
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // Sets intent and extras to fragment's arguments
        final Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        extras.putString("intentType", intent.getType());
        extras.putString("intentAction", intent.getAction());
        extras.putParcelable(Intent.EXTRA_STREAM, intent.getParcelableExtra(Intent.EXTRA_STREAM));

        A9VSAndroidFragmentGenerator a9VSAndroidFragmentGenerator = new A9VSAndroidFragmentGenerator();
        a9VSAndroidFragmentGenerator.getInstance().setInstance(a9VSAndroidFragmentGenerator);
        a9VSAndroidFragmentGenerator.getInstance().setBundleParameters(extras);
        navigationService.navigateForResult(activity, intent, response, A9VSAndroidFragmentGenerator.getInstance(),
                new NavigationOrigin(clazz), new int[0]);
    }

    public static void subscribe(final Activity activity) {
        // Both interfaces are required: the cast below needs AmazonActivity, and any other
        // activity is ignored.
        if (!(activity instanceof AmazonActivity) || !(activity instanceof FinishableActivity)) {
            return;
        }
        // Reusing the stored listener lets unregister below find and remove the same instance
        // registered earlier.
        listener = listeners.get(activity);
        if (listener == null) {
            // Holding the activity weakly means get() can return null after it is collected, and
            // launchGalleryShare then returns early.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            listener = new AmazonActivity.NewIntentListener() {
                @Override
                public void handleNewIntent(Intent intent) {
                    launchGalleryShare(intent, activityRef.get());
                }
            };
            listeners.put(activity, listener);
        }
        AmazonActivity amazonActivity = (AmazonActivity) activity;
        // Unregistering first keeps repeated calls from registering the activity's listener twice on
        // the same activity.
        amazonActivity.unregisterNewIntentListener(listener);
        amazonActivity.registerNewIntentListener(listener);
    }

    public static void launchGalleryShare(Intent intent, Activity activity) {
        // Only a non-null ACTION_SEND intent with a type such as "image/png" passes;
        // ACTION_SEND_MULTIPLE, an empty type or a non-image type all return without starting
        // anything.
        if (activity == null || intent == null ||
                !Objects.equals(intent.getAction(), Intent.ACTION_SEND) ||
                TextUtils.isEmpty(intent.getType()) ||
                !intent.getType().startsWith(GALLERY_INTENT_TYPE_IMAGE)) {
            return;
        }
        // The service comes from ShopKitProvider rather than this instance, and its activity-based
        // start is called with 18 as the response value.
        A9VSService a9VSService = ShopKitProvider.getService(A9VSService.class);
        a9VSService.startA9VSBaseFragmentForResult(activity, intent, 18);
    }
}
