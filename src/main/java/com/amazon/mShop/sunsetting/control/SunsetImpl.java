package com.amazon.mShop.sunsetting.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.sunsetting.control.api.Sunset;
import com.amazon.mShop.sunsetting.model.SunsetExperience;

/**
 * Class that provides access to methods which manages all sunset implementation and work.
 */
public class SunsetImpl implements Sunset {

    /**
     * Relaunches the last experience only if it was forced and its target action is still not
     * completed. The flag defaults to false when it was never stored.
     */
    @Override
    public void startLastShownForcedExperienceIfNeeded(final Context context) {
        final SharedPreferences sunsettingPreference =
                context.getSharedPreferences("sunsetSharedPreferences", Context.MODE_PRIVATE);
        //get the last shown forced experience from cache
        final boolean lastShownExperienceForced
                = sunsettingPreference.getBoolean("lastShownExperienceForced", false);
        if (lastShownExperienceForced) {
            // The executor is built only when the stored flag is set.
            final SunsettingExecutor sunsettingExecutor = new SunsettingExecutor(context);
            //If forced target action is not completed, then we launch sunsetting experience.
            final boolean forcedActionCompleted = sunsettingExecutor.isForcedActionCompleted();
            if (!forcedActionCompleted) {
                final SunsetExperience sunsetExperience = sunsettingExecutor.buildLastShownSunsetExperience();
                sunsettingExecutor.launchSunsettingExperience(sunsetExperience, context);
            }
        }
    }
}
