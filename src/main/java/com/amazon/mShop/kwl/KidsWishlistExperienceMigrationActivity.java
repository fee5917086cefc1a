/*
 * Hosts the kids fragment with the action bar hidden. Because finish is a no-op, only
 * finishInternal closes the activity. The controller installs a one-shot stop callback, so the
 * activity closes once a newly started activity has covered it.
 */
package com.amazon.mShop.kwl;

import android.os.Bundle;

import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.mash.navigate.ActionBarMode;

public class KidsWishlistExperienceMigrationActivity extends MShopWebMigrationActivity {
    @Override
    public ActionBarMode getCurrentActionBarMode() {
        return ActionBarMode.HIDDEN;
    }

    @Override
    protected KidsWishlistExperienceFragment createFragment(Bundle extras) {
        // Rebuilds the fragment from the URL extra that openKidsWishlistExperience placed in the
        // intent.
        NavigationParameters navigationParameters = NavigationParameters.get(extras.getString(WebConstants.getWebViewUrlKey()));
        KidsWishlistExperienceFragmentGenerator kidsWishlistExperienceFragmentGenerator = new KidsWishlistExperienceFragmentGenerator(navigationParameters);
        return kidsWishlistExperienceFragmentGenerator.newInstance();
    }

    @Override
    public void finish() {
        // Disable the activity finish() since we need to finish after next activity start.
    }

    void finishInternal() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The callback is cleared after one run, so later stops do not finish the activity again.
        if (mStopCallback != null) {
            mStopCallback.onSuccess();
            mStopCallback = null;
        }
    }

    interface Callback{
        void onSuccess();
    }

    private Callback mStopCallback;

    void setOnStopCallback(Callback callback) {
        mStopCallback = callback;
    }
}
