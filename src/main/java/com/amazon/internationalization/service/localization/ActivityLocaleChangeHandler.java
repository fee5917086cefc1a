package com.amazon.internationalization.service.localization;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import com.amazon.internationalization.service.localization.activity.ActiveActivityTracker;
import com.amazon.internationalization.service.localization.locale.ResourcesLocaleManager;

import java.util.Locale;

/**
 * An implementation of {@link android.app.Application.ActivityLifecycleCallbacks} that detects whenever a
 * new activity is created.  We use this as a signal to apply the correct locale to the
 * newly created instance.
 */
public class ActivityLocaleChangeHandler extends ActiveActivityTracker
{
    /**
     * The tag is how an activity finds the fragment it already has, so it holds one per activity;
     * any other fragment under this tag makes onActivityCreated throw.
     */
    private static final String LOCALE_HANDLER_FRAGMENT_TAG = ActivityLocaleChangeHandler.class.getSimpleName();

    private final LocalizationService mLocalizationService;

    /**
     * Constructs a new instance of {@link ActivityLocaleChangeHandler}.
     * @param localizationService {@link LocalizationService}
     */
    public ActivityLocaleChangeHandler(final LocalizationService localizationService) {
        this.mLocalizationService = localizationService;
    }

	//
	// Methods from Activity.ActivityLifecycleCallbacks specific to ActivityLocaleChangeHandler.
	//

    /**
     * Keeps up with the instantiated {@link Activity} objects to be able to apply locale changes
     * to them.  Also, each {@link Activity} instance installs an
     * {@link ActivityConfigurationHandlerFragment} instance to it that checks for locale changes.
     */
    @Override
	public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
		super.onActivityCreated(activity, savedInstanceState);

        // A restored activity can already hold the fragment, re-created by the framework without
        // its service, so the service is set again rather than a second fragment being added.
        final Fragment fragment = activity.getFragmentManager().findFragmentByTag(
                LOCALE_HANDLER_FRAGMENT_TAG);

        if (fragment == null) {
            final ActivityConfigurationHandlerFragment configurationFragment =
                    new ActivityConfigurationHandlerFragment();

            configurationFragment.setLocaleManager(mLocalizationService);

            // The fragment has no view; commit() only schedules the add, so it attaches after this
            // callback returns.
            activity.getFragmentManager().beginTransaction()
                    .add(configurationFragment, LOCALE_HANDLER_FRAGMENT_TAG).commit();
        } else if (fragment instanceof ActivityConfigurationHandlerFragment){
            ((ActivityConfigurationHandlerFragment) fragment).setLocaleManager(mLocalizationService);
        } else {
            throw new IllegalStateException(
                    "Unknown fragment using our tag : " + fragment.getClass().getName());
        }

        // Apply the language to the Activity.
        ResourcesLocaleManager.updateContextLocale(activity,
                mLocalizationService.getCurrentApplicationLocale());
	}

	/**
	 * This method applies the locale changes to all activities known by this class.
	 */
	void updateActiveActivitiesLocale() {
		final Locale updatedLocale = mLocalizationService.getCurrentApplicationLocale();

		// Null and finishing activities are skipped so no resources are rewritten on an activity
		// being torn down.
		for (final Activity activity : getActiveActivities()) {
			if (activity != null && !activity.isFinishing()) {
				ResourcesLocaleManager.updateContextLocale(activity, updatedLocale);
			}
		}
	}

	/**
	 * Public, static and with a no-arg constructor so the framework can re-instantiate it on
	 * restore; that path leaves mLocalizationService unset until setLocaleManager runs.
	 */
	public static class ActivityConfigurationHandlerFragment extends Fragment {
		private LocalizationService mLocalizationService;

		void setLocaleManager(final LocalizationService localizationService) {
			this.mLocalizationService = localizationService;
		}

        @Override
        public void onConfigurationChanged(final Configuration configuration) {
            super.onConfigurationChanged(configuration);

            final Locale updatedApplicationLocale = mLocalizationService.getCurrentApplicationLocale();
            // Resources are rewritten only when the incoming locale differs from the app locale,
            // e.g. device switched to fr_FR while the app uses de_DE puts de_DE back; an equal
            // locale does nothing.
            if (!configuration.locale.equals(updatedApplicationLocale)) {
                ResourcesLocaleManager.updateContextLocale(getActivity(), updatedApplicationLocale);
            }
        }
	}
}
