package com.amazon.shopkit.service.localization.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.amazon.shopkit.service.localization.impl.activity.ActiveActivityTracker;
import com.amazon.shopkit.service.localization.impl.locale.ContextLocaleHelper;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Used to propagate the current application Locale to the various Activities of the Application.
 * Each created Activity gets a headless fragment that re-applies the application Locale whenever the
 * Activity's configuration changes to a different Locale.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityLocaleChangeHandler extends ActiveActivityTracker {

    /**
     * The simple class name serves as the tag. Any other fragment added under the same name makes
     * onActivityCreated throw.
     */
    private static final String LOCALE_HANDLER_FRAGMENT_TAG = ActivityConfigurationHandlerFragment.class.getSimpleName();

    private final LocaleManager mLocaleManager;

    /**
     * Constructs a new {@link ActivityLocaleChangeHandler}
     *
     * @param localeManager the {@link LocaleManager} used for our knowledge of the current Locale.
     */
    public ActivityLocaleChangeHandler(@Nonnull LocaleManager localeManager) {
        mLocaleManager = localeManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        // A recreated Activity already holds the fragment the framework restored, so that instance
        // is reused rather than added a second time.
        final Fragment localeHandlerFragment = activity.getFragmentManager().findFragmentByTag(LOCALE_HANDLER_FRAGMENT_TAG);
        if (localeHandlerFragment == null) {
            final ActivityConfigurationHandlerFragment newLocaleHandlerFragment = new ActivityConfigurationHandlerFragment();
            // The manager is set before commit, which runs later, so the fragment already has it
            // once attached.
            newLocaleHandlerFragment.setLocaleManager(mLocaleManager);
            activity.getFragmentManager()
                    .beginTransaction()
                    .add(newLocaleHandlerFragment, LOCALE_HANDLER_FRAGMENT_TAG)
                    .commit();
        } else if (localeHandlerFragment instanceof ActivityConfigurationHandlerFragment) {
            final ActivityConfigurationHandlerFragment localeHandlerFragementAsSubClass = (ActivityConfigurationHandlerFragment) localeHandlerFragment;
            // The restored instance does not keep its manager, because that field is not part of
            // saved fragment state, so it is set again here.
            localeHandlerFragementAsSubClass.setLocaleManager(mLocaleManager);
        } else {
            throw new IllegalStateException("Unknown fragment using our tag : " + localeHandlerFragment.getClass().getName());
        }

        // Ensure we're using the correct locale!
        ContextLocaleHelper.updateContextLocale(activity, mLocaleManager.getCurrentApplicationLocale());
    }

    /**
     * Updates all Activities in the Application with the new Locale
     */
    void updateActiveActivitiesLocale() {
        final Locale currentAppLocale = mLocaleManager.getCurrentApplicationLocale();
        // This covers only the Activities the tracker holds now. Activities created later get the
        // locale in onActivityCreated.
        for (final Activity activity : this) {
            ContextLocaleHelper.updateContextLocale(activity, currentAppLocale);
        }
    }

    /**
     * Fragment that handles configuration changes of the Activity
     */
    public static class ActivityConfigurationHandlerFragment extends Fragment {

        /**
         * This is not part of the saved fragment state; the handler sets it again on every
         * onActivityCreated.
         */
        @Nullable private LocaleManager mLocaleManager;

        /**
         * Allows the {@link ActivityLocaleChangeHandler} to set the {@link LocaleManager} of the fragment.
         *
         * @param localeManager the {@link LocaleManager} to be set
         */
        void setLocaleManager(@Nullable LocaleManager localeManager) {
            mLocaleManager = localeManager;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);


            final Locale desiredLocale = mLocaleManager.getCurrentApplicationLocale();
            // Skips the update when the new configuration already carries the application locale.
            if (newConfig.locale.equals(desiredLocale)) {
                // Noop.
                //
                // newConfig.locale == mCurrentApplicationLocale -- Activity already respects the application locale
                return;
            }

            // ensure our Activity uses the application locale
            ContextLocaleHelper.updateContextLocale(getActivity(), desiredLocale);
        }
    }
}
