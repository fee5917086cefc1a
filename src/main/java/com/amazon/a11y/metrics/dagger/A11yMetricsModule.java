/*
 * Supplies the MetricsFactory binding, scoped once per component, by asking the Android metrics
 * implementation for its shared instance tied to the application context rather than the
 * Application object.
 */
package com.amazon.a11y.metrics.dagger;

import android.app.Application;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides metrics factory.
 */
@dagger.Module
public class A11yMetricsModule {

    /**
     * @param app application
     * @return metrics factory
     */
    @Provides
    @Singleton
    public MetricsFactory providesMetricsFactory(Application app) {
        return AndroidMetricsFactoryImpl.getInstance(app.getApplicationContext());
    }
}
