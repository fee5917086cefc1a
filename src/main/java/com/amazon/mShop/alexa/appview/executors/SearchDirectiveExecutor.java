/*
 * Carries out a search directive by turning its search URI or query into an Android intent,
 * launching it, and then timing the page load that follows. execute first asks
 * SimpleSearchStateHandler whether to skip the search. If the search goes ahead, execute marks it
 * as executed, can report the response to Nexus, and records interaction metrics at the start and
 * end. When an intent can be built, it prepares a filter toast, registers this object with the
 * shared AlexaPageLoadListener and starts the search. The page-load callbacks then give one
 * elapsed-realtime timestamp to every latency-reporting UI provider and record SimpleSearch
 * latency metrics, and onPageLoaded unregisters the listener.
 */
package com.amazon.mShop.alexa.appview.executors;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.OpenToolTip;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.SearchPayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.listeners.AlexaPageLoadListener;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.navigation.NavigationContext;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.LatencyReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.ResponseType;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.amazon.mShop.alexa.search.SearchContextWrapper;
import com.amazon.mShop.alexa.search.SearchIntentFactory;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the executor class for search directive handler.
 */
public class SearchDirectiveExecutor extends NoOpPageLoadListener {

    /**
     * Used both as the log tag and as the source passed with recordEventMetric.
     */
    private static final String TAG = "SearchDirectiveExecutor";
    private final AppViewControllerDirectiveHelper mAppViewControllerDirectiveHelper;
    private final NavigationContext mNavigationContext;
    private final Handler mHandler;
    private final SearchContextWrapper mSearchContextWrapper;
    private final SearchIntentFactory mSearchIntentFactory;
    /**
     * This is the only dependency that may be null; when it is null, the page-load callbacks find
     * no latency providers and only the SimpleSearch latency metrics are recorded.
     */
    private final UIProviderRegistryService mUIProviderRegistryService;
    private final SimpleSearchStateHandler mSimpleSearchStateHandler;
    private final SimpleSearchMetricEmitter mSimpleSearchMetricEmitter;
    private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;
    private final AlexaResponseNexusReportingUIProvider mAlexaResponseReportingUIProvider;

    /**
     * Every argument except the UI provider registry goes through checkNotNull, so a missing
     * dependency fails here with a NullPointerException rather than later, in the middle of a
     * search.
     */
    public SearchDirectiveExecutor(@NonNull final AppViewControllerDirectiveHelper appViewControllerDirectiveHelper,
                                   @NonNull final NavigationContext navigationContext,
                                   @NonNull final Handler handler,
                                   @NonNull final SearchContextWrapper searchContextWrapper,
                                   @NonNull final SearchIntentFactory searchIntentFactory,
                                   @Nullable final UIProviderRegistryService uiProviderRegistryService,
                                   @NonNull final SimpleSearchStateHandler simpleSearchStateHandler,
                                   @NonNull final SimpleSearchMetricEmitter simpleSearchMetricEmitter,
                                   @NonNull final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                                   @NonNull final AlexaResponseNexusReportingUIProvider alexaResponseNexusReportingUIProvider) {
        mAppViewControllerDirectiveHelper = checkNotNull(appViewControllerDirectiveHelper);
        mNavigationContext = checkNotNull(navigationContext);
        mHandler = checkNotNull(handler);
        mSearchContextWrapper = checkNotNull(searchContextWrapper);
        mSearchIntentFactory = checkNotNull(searchIntentFactory);
        mUIProviderRegistryService = uiProviderRegistryService;
        mSimpleSearchStateHandler = checkNotNull(simpleSearchStateHandler);
        mSimpleSearchMetricEmitter = checkNotNull(simpleSearchMetricEmitter);
        mMShopInteractionMetricsRecorder = checkNotNull(mShopInteractionMetricsRecorder);
        mAlexaResponseReportingUIProvider = checkNotNull(alexaResponseNexusReportingUIProvider);
    }

    /**
     * Execute search directive payload.
     *
     * @param searchPayload The search directive payload to be executed
     * @param context       The context for changing the screen
     */
    public void execute(@NonNull final SearchPayload searchPayload, @NonNull final Context context) {
        // Passing null means no response action is reported to Nexus for this search.
        execute(searchPayload, context, null);
    }

    /**
     * Execute search directive payload.
     *
     * @param searchPayload              The search directive payload to be executed
     * @param context                    The context for changing the screen
     * @param alexaResponseEventNullable Response event to report to Nexus, or null if none
     */
    public void execute(@NonNull final SearchPayload searchPayload, @NonNull final Context context, @Nullable final AlexaResponseEvent alexaResponseEventNullable) {
        // When the search is skipped, the method returns before any state change, Nexus report or
        // interaction metric, so a skipped search leaves no GUI response record. The extra metric
        // is emitted only if the simple search was cancelled.
        if (mSimpleSearchStateHandler.shouldSkipSearchOrNavigation()) {
            Log.v("SimpleSearch", "Skipping the search execution");
            if (mSimpleSearchStateHandler.getSimpleSearchCancelled()) {
                mSimpleSearchMetricEmitter.recordMetric("SimpleSearch_SkippingSearchAlexaCancelled");
            }
            return;
        }

        Log.v("SimpleSearch", "Executing search");
        // The search is marked as executed before the intent is built, so it counts as executed
        // even when getSearchIntent later returns empty because the payload is blank or the
        // factory returns null.
        mSimpleSearchStateHandler.searchOrNavigationExecuted();
        final String searchUri = searchPayload.getSearchUri();
        // Reported before the launch, whether or not an intent is created.
        reportResponseActionToNexus(alexaResponseEventNullable);
        // This start metric and the end metric below bracket the attempt. The end metric is
        // recorded on every non-skipped path, including when no intent was made, and when the
        // launch is posted to the handler, it is recorded before that launch runs.
        mMShopInteractionMetricsRecorder.recordResponse(AlexaInteractionDirective.SEARCH_DIRECTIVE, AlexaInteractionDirectiveType.GUI, false);
        // The listener is registered only when an intent was created, before it is launched, so
        // that page events from this search reach onPageStarted and onPageLoaded. onPageLoaded
        // removes it again.
        getSearchIntent(context, searchUri, searchPayload.getQuery())
            .ifPresent(intent -> {
                prepareSearchFilterToastIfRequired(searchUri, searchPayload.getToolTip());
                AlexaPageLoadListener.getInstance().addListener(this);
                executeSearchIntent(intent, context);
            });
        mMShopInteractionMetricsRecorder.recordResponse(AlexaInteractionDirective.SEARCH_DIRECTIVE_END, AlexaInteractionDirectiveType.GUI_END, true);
    }

    @Override
    public void onPageStarted(final PageLoadEvent pageLoadEvent) {
        // One timestamp is taken before the loop so every provider receives the same value;
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes.
        final long latencyTimeStamp = SystemClock.elapsedRealtime();
        for (final LatencyReportingUIProvider latencyReportingUIProvider : getLatencyReportingUIProviders()) {
            latencyReportingUIProvider.onResponseRenderStarted(latencyTimeStamp, ResponseType.SEARCH);
        }
        mSimpleSearchMetricEmitter.recordLatency("SimpleSearch.Latency.PageStart");
    }

    @Override
    public void onPageLoaded(final PageLoadEvent pageLoadEvent) {
        // Unregistering here means only the first load after a search is reported. onPageStarted
        // leaves the listener in place, so more than one start event can be reported before a load
        // arrives.
        AlexaPageLoadListener.getInstance().removeListener(this);
        final long latencyTimeStamp = SystemClock.elapsedRealtime();
        for (final LatencyReportingUIProvider latencyReportingUIProvider : getLatencyReportingUIProviders()) {
            latencyReportingUIProvider.onResponseRenderCompleted(latencyTimeStamp, ResponseType.SEARCH);
        }
        mSimpleSearchMetricEmitter.recordLatency("SimpleSearch.Latency.PageLoad");
    }

    /**
     * Returns empty in two cases, each with its own event metric and warning: both inputs are
     * blank, or the factory gives no intent. One non-blank input is enough; for example, a null
     * searchUri with query "shoes" still reaches the factory.
     */
    private Optional<Intent> getSearchIntent(final Context context, final String searchUri, final String query) {
        // isBlank treats null, empty and whitespace-only strings alike, so a URI of "  " together
        // with a null query is rejected here.
        if (StringUtils.isBlank(searchUri) && StringUtils.isBlank(query)) {
            mAppViewControllerDirectiveHelper.recordEventMetric("OpenSearch_NoKeywordAndUrl", TAG);
            Logger.w(TAG, "No search uri or keyword");
            return Optional.empty();
        }

        final Intent searchIntent = mSearchIntentFactory.getSearchIntent(context, searchUri, query);

        if (searchIntent == null) {
            mAppViewControllerDirectiveHelper.recordEventMetric("Search_NoIntent", TAG);
            Logger.w(TAG, "Failed to create search intent");
            return Optional.empty();
        }

        return Optional.of(searchIntent);
    }

    /**
     * A toast needs both a tooltip and a non-blank URI, so a search with only a query never
     * prepares one, even when a tooltip was sent.
     */
    private void prepareSearchFilterToastIfRequired(final String searchUri, final OpenToolTip toolTip) {
        if (toolTip != null && StringUtils.isNotBlank(searchUri)) {
            mAppViewControllerDirectiveHelper.setSearchFilterToastIfAppropriate(toolTip, searchUri);
        }
    }

    private void executeSearchIntent(final Intent searchIntent, final Context context) {
        // The navigation context id extra is added before the branch, so both the in-place search
        // and a new activity receive it.
        mNavigationContext.addExtraToIntent(searchIntent, SearchScopeService.INTENT_CONTEXT_ID);
        mAppViewControllerDirectiveHelper.recordClickStreamMetric("rsp_lap_os");

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, such as the application context. The flag is set before the branch so it
        // applies to both paths.
        if (!(context instanceof Activity)) {
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // If the context is already a search-context activity, the intent is handed to it directly
        // instead of starting a new activity.
        if (mSearchContextWrapper.isSearchContextActivity(context)) {
            mSearchContextWrapper.search(context, searchIntent);
        } else {
            startSearchActivity(context, searchIntent);
        }
    }

    private void startSearchActivity(final Context context, final Intent searchIntent) {
        // postAtFrontOfQueue puts the launch ahead of other pending messages on the handler's
        // looper, but it still runs later, after execute has returned.
        mHandler.postAtFrontOfQueue(() -> ActivityUtils.startSearchActivity(context, searchIntent));
    }

    /**
     * Builds a new list on each call. The list is empty when there is no registry; otherwise it
     * holds only the LATENCY_REPORTING providers that implement LatencyReportingUIProvider, in the
     * registry's order, and all other providers are skipped without notice.
     */
    private List<LatencyReportingUIProvider> getLatencyReportingUIProviders() {
        final List<LatencyReportingUIProvider> latencyReportingUIProviders = new ArrayList<>();
        if (mUIProviderRegistryService == null) {
            return latencyReportingUIProviders;
        }
        final List<UIProvider> uiProviders = mUIProviderRegistryService.getUIProvider(ActionType.LATENCY_REPORTING);
        for (final UIProvider uiProvider : uiProviders) {
            if (uiProvider instanceof LatencyReportingUIProvider) {
                latencyReportingUIProviders.add((LatencyReportingUIProvider) uiProvider);
            }
        }
        return latencyReportingUIProviders;
    }

    /**
     * Report response action to nexus if a response event was given.
     *
     * @param alexaResponseEventNullable Response event to report, or null if none
     */
    private void reportResponseActionToNexus(@Nullable final AlexaResponseEvent alexaResponseEventNullable) {
        if (alexaResponseEventNullable == null) {
            return;
        }
        // Only the response name and action are copied into a new event; other fields set on the
        // given event are not passed on.
        mAlexaResponseReportingUIProvider.reportResponseAction(
                new AlexaResponseEvent.Builder()
                        .responseName(alexaResponseEventNullable.getResponseName())
                        .responseAction(alexaResponseEventNullable.getResponseAction())
                        .build());
    }

}
