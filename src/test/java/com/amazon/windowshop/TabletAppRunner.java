package com.amazon.windowshop;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/**
 * Runs a test in the tablet app: Robolectric gets the tablet's resource apk (built by aapt from
 * src/tablet/AndroidManifest.xml over the same resources), so the Application it creates is the
 * tablet manifest's WindowshopApplication, and the package manager knows the tablet's activities.
 */
public class TabletAppRunner extends RobolectricTestRunner {
    public TabletAppRunner(final Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        final Properties properties = super.getBuildSystemApiProperties();
        properties.setProperty("android_resource_apk", properties.getProperty("tablet_resource_apk"));
        return properties;
    }
}
