package com.amazon.mShop.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.error.FragmentIllegalStateException;
import com.amazon.mShop.rendering.api.RequestHandler;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.result.NavigationResult;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

public class FragmentUtils {
    private static final String TAG = FragmentUtils.class.getSimpleName();

    /**
     * Wrapper around {@link Activity#setResult(int)} that supports the {@link NavigationService}
     * @param fragment - {@link Fragment} triggering a result.
     * @param resultCode - result indicator.
     *
     * @see Activity#setResult(int)
     */
    public static void setResult(final Fragment fragment, final int resultCode) {
        FragmentUtils.setResult(fragment, resultCode, null);
    }

    /**
     * Wrapper around {@link Activity#setResult(int, Intent)} that supports the {@link NavigationService}
     * @param fragment - {@link Fragment} triggering a result.
     * @param resultCode - result indicator.
     * @param bundle - additional data
     *
     * @see Activity#setResult(int, Intent)
     */
    public static void setResult(final Fragment fragment, final int resultCode, final Bundle bundle) {
        // A null fragment throws IllegalArgumentException before any result is set.
        Preconditions.checkArgument(fragment != null);
        
        String requestId = null;
        // Only a RequestHandler with a pending request id routes through the NavigationService.
        // Everything else uses the activity.
        if (fragment instanceof RequestHandler) {
            final RequestHandler requestHandler = (RequestHandler) fragment;
            if (requestHandler.getPendingRequestId() != null) {
                requestId = requestHandler.getPendingRequestId();
            }
        }

        // A pending request goes through the NavigationService result provider
        if (requestId != null) {
            // The activity's own result is left untouched on this path.
            ShopKitProvider.getService(NavigationService.class).getResultProvider().putResult(new NavigationResult(requestId, resultCode, bundle));
        } else {
            // Use the legacy way
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // A non-null Intent is always passed, even without a bundle, so the receiver gets
                // data that is not null.
                final Intent intent = new Intent();

                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                activity.setResult(resultCode, intent);
            } else {
                // Bugs in fragment lifecycle can cause this condition. We
                // can fail gracefully and avoid an IllegalStateException.
                final String errString = "Fragment " + fragment.toString() + " not attached to "
                        + "Activity. ResultCode = " + resultCode;
                DebugUtil.Log.e(TAG, errString);

                final FragmentIllegalStateException exception =
                        new FragmentIllegalStateException(errString);

                // The failure is reported, not thrown. The result is dropped.
                CrashDetectionHelper.getInstance().caughtException(exception);
            }
        }
    }
}
