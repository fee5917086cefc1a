package com.amazon.shopkit.service.localization.impl;

import android.app.Application;

import com.amazon.platform.extension.core.AppStartListener;

/**
 * Simple provider to get the {@link Application} on which the localization service is running.
 */
public enum LocalizationServiceApplicationProvider {
    INSTANCE;

    private Application mApplication;

    /* package */void setApplication(final Application application) {
        mApplication = application;
    }

    /**
     * Returns null until ApplicationInjectionHandler.onAppStarting has run. After that, it returns
     * the Application passed on the latest call.
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * This listener stores the current {@link Application} on which the
     * localization service is running when the app starts.
     */
    public static final class ApplicationInjectionHandler implements AppStartListener {

        /**
         * Runs at app start and overwrites the stored Application on every call.
         */
        @Override
        public void onAppStarting ( final Application application ) {
            LocalizationServiceApplicationProvider.INSTANCE.setApplication( application );
        }
    }
}
