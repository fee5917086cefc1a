/*
 * Tells Dagger how to build the app-view directive executors and the navigation pieces they depend
 * on. The search and click executors are built by hand in static @Provides methods, each with its
 * own Handler on the main looper, and marked @Singleton so one instance is shared within the
 * component. The back-direction and scroll-destination handlers are added with @IntoSet, so
 * consumers inject a Set<VisitedPageHandler> or Set<ScrollHandler> instead of the single classes.
 * The two @Binds methods hand out the Alexa implementations wherever NavigationContext or
 * NavigationManager is requested.
 */
package com.amazon.mShop.alexa.appview;

import android.os.Handler;
import android.os.Looper;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.AppViewControllerDirectiveHelper;
import com.amazon.mShop.alexa.appview.executors.ClickElementDirectiveExecutor;
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.navigation.AlexaNavigationContext;
import com.amazon.mShop.alexa.navigation.AlexaNavigationManager;
import com.amazon.mShop.alexa.navigation.NavigationContext;
import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.navigation.scroll.BeginningDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.DownDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.EndDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;
import com.amazon.mShop.alexa.navigation.scroll.UpDestinationHandler;
import com.amazon.mShop.alexa.navigation.visited.BackDirectionHandler;
import com.amazon.mShop.alexa.navigation.visited.VisitedPageHandler;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.search.SearchContextWrapper;
import com.amazon.mShop.alexa.search.SearchIntentFactory;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;
import com.amazon.mShop.alexa.ui.AlexaUILoader;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoSet;

import javax.inject.Singleton;

/**
 * Configuration for registering dependency injection.
 */
@dagger.Module
public abstract class AppViewModule {
    /**
     * Provides the instance of search directive executor.
     *
     * @param appViewControllerDirectiveHelper - the appview controller directive helper
     * @param navigationContext - the navigation context
     * @return searchDirectiveExecutor - the instance of search directive executor
     */
    @Provides
    @Singleton
    public static SearchDirectiveExecutor providesSearchDirectiveExecutor(final AppViewControllerDirectiveHelper appViewControllerDirectiveHelper,
            final NavigationContext navigationContext,
            final SearchContextWrapper searchContextWrapper,
            final SearchIntentFactory searchIntentFactory,
            final UIProviderRegistryService uiProviderRegistryService,
            final SimpleSearchStateHandler simpleSearchStateHandler,
            final SimpleSearchMetricEmitter simpleSearchMetricEmitter,
            final MShopInteractionMetricsRecorder mShopInteractionMetrics,
            final AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        // The Handler is created here, not injected; it is bound to the main looper, so anything
        // the executor posts through it runs on the UI thread. Because the method is @Singleton,
        // this construction happens once per component. The NavigationContext argument is the
        // AlexaNavigationContext chosen by the @Binds method below.
        return new SearchDirectiveExecutor(appViewControllerDirectiveHelper,
                navigationContext,
                new Handler(Looper.getMainLooper()),
                searchContextWrapper,
                searchIntentFactory,
                uiProviderRegistryService,
                simpleSearchStateHandler,
                simpleSearchMetricEmitter,
                mShopInteractionMetrics,
                alexaResponseReportingUIProvider);
    }

    /**
     * Provides the instance of click directive executor.
     *
     * @param appViewControllerDirectiveHelper - the appview controller directive helper
     * @param loader - the loader which is able to load databinding xml layout
     * @return instance of click directive executor
     */
    @Provides
    @Singleton
    public static ClickElementDirectiveExecutor providesClickElementDirectiveExecutor(final AppViewControllerDirectiveHelper appViewControllerDirectiveHelper, final AlexaUILoader loader) {
        // The main-looper Handler is built the same way as for the search executor, and the loader
        // is passed through unchanged.
        return new ClickElementDirectiveExecutor(appViewControllerDirectiveHelper, loader, new Handler(Looper.getMainLooper()));
    }

    /**
     * Adds the back-direction handler as one element of the multibound Set<VisitedPageHandler>.
     * The instance comes from whatever binding Dagger has for BackDirectionHandler, so this method
     * only routes it into the set.
     */
    @Provides
    @IntoSet
    public static VisitedPageHandler providesBackDirectionHandler(final BackDirectionHandler backDirectionHandler) {
        return backDirectionHandler;
    }

    @Provides
    @IntoSet
    public static ScrollHandler providesBeginningDestinationHandler(final BeginningDestinationHandler beginningDestinationHandler) {
        return beginningDestinationHandler;
    }

    /**
     * Adds the down-destination handler to Set<ScrollHandler>.
     */
    @Provides
    @IntoSet
    public static ScrollHandler providesDownDestinationHandler(final DownDestinationHandler downDestinationHandler) {
        return downDestinationHandler;
    }

    /**
     * Adds the end-destination handler to Set<ScrollHandler>.
     */
    @Provides
    @IntoSet
    public static ScrollHandler providesEndDestinationHandler(final EndDestinationHandler endDestinationHandler) {
        return endDestinationHandler;
    }

    /**
     * Adds the up-destination handler to Set<ScrollHandler>.
     */
    @Provides
    @IntoSet
    public static ScrollHandler providesUpDestinationHandler(final UpDestinationHandler upDestinationHandler) {
        return upDestinationHandler;
    }

    @Binds
    abstract NavigationContext bindsNavigationContext(AlexaNavigationContext alexaNavigationContext);

    /**
     * Makes any injection of NavigationManager resolve to AlexaNavigationManager.
     */
    @Binds
    abstract NavigationManager bindsNavigationManager(AlexaNavigationManager alexaNavigationManager);
}
