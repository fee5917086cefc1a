/*
 * Dagger subcomponent that exposes the metrics logger and fills the injected fields of
 * A11yMetricsServiceModule. Its bindings come from A11yMetricsModule and
 * ConsumedShopKitServicesDaggerModule, and each scoped binding is held once per subcomponent
 * instance.
 */
package com.amazon.a11y.metrics.dagger;

import com.amazon.a11y.metrics.impl.A11yMetricsLoggerImpl;
import com.amazon.a11y.metrics.impl.A11yMetricsServiceModule;
import com.amazon.a11y.metrics.impl.ConsumedShopKitServicesDaggerModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {A11yMetricsModule.class, ConsumedShopKitServicesDaggerModule.class})
@Singleton
public interface A11yMetricsFramework {
    /**
     * Returns a metrics logger.
     * 
     * @return {@link A11yMetricsLoggerImpl}
     */
    A11yMetricsLoggerImpl getMetricsLogger();

    /**
     * Injects the members
     * 
     * @param serviceModule
     */
    void inject(A11yMetricsServiceModule serviceModule);
}
