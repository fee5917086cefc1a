/*
 * Builds a key for the signed-in user by joining the full name and an id from the current
 * marketplace with an underscore. One instance is meant to be shared through Dagger, keeping the
 * Localization it was built with. If there is no user or no full name, it logs an error and
 * returns an empty string.
 */
package com.amazon.mShop.recommendations;

import android.util.Log;

import com.amazon.mShop.model.auth.User;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RecommendationsUtils {
    private static final String TAG = RecommendationsUtils.class.getSimpleName();
    private final Localization mLocalization;

    @Inject
    public RecommendationsUtils(Localization localization) {
        mLocalization = localization;
    }

    String constructUserUniqueInfo() {
        String userKey = "";
        User user = User.getUser();
        if (user != null) {
            String userFullName = User.getUser().getFullName();
            if (userFullName != null) {
                // For example, the full name "Test User" with marketplace id "M1" gives "Test
                // User_M1".
                userKey = userFullName + "_" + mLocalization.getCurrentMarketplace().getObfuscatedId();
            } else {
                String errorMsg = "ERROR: Unable to get Full User Name. User.getFullName() returned null. Cannot Send Recommendations Updates for User.";
                Log.e(TAG, errorMsg);
            }
        } else {
            String errorMsg = "ERROR: Unable to get User Object. User.getUser() returned null. Cannot Send Recommendations Updates for User.";
            Log.e(TAG, errorMsg);
        }
        // An empty result means one of the two lookups failed; neither failure path throws.
        return userKey;
    }
}
