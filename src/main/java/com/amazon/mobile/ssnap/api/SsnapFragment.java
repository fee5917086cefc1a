package com.amazon.mobile.ssnap.api;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.rendering.MShopBaseFragment;

/**
 * A fragment that shows one SSNAP feature. Instances come from {@link LaunchManager}.
 */
public abstract class SsnapFragment extends MShopBaseFragment {

    /**
     * @return true if the feature handled the back press.
     * @deprecated use {@link #onBackPressed()}
     */
    @Deprecated
    public abstract boolean handleBackButtonPress();

    /**
     * Hands an activity result to the feature.
     * @deprecated use {@link #onActivityResult(int, int, Intent)}
     */
    @Deprecated
    public abstract void handleActivityResult(Activity activity, int requestCode, int responseCode, Intent intent);
}
