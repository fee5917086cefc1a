/*
 * Singleton that posts search prefetch events to the SSNAP dispatcher. Those events are an ISS
 * event carrying a list of queries, idle and query-builder events carrying one query, and a
 * new-search event with no payload. Each post method builds an anonymous Dispatcher.Event whose
 * payload is serialized only when its getData is called. The instance is created lazily through
 * Holder, and the constructor injects mSsnapService before any post method can run.
 */
package com.amazon.retailsearch.ssnap;

import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.experiment.SearchFeature;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.shopkit.runtime.OptionalService;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SsnapPrefetchingManager {

    /**
     * Event names the dispatcher receives; each post method uses exactly one of them.
     */
    private static final String PREFETCH_IDLE_EVENT_NAME = "com.amazon.search.prefetch.idle";
    private static final String PREFETCH_QUERY_BUILDER_EVENT_NAME = "com.amazon.search.prefetch.queryBuilder";
    private static final String PREFETCH_ISS_EVENT_NAME = "com.amazon.search.prefetch.iss";
    private static final String PREFETCH_NEW_SEARCH_EVENT_NAME = "com.amazon.search.prefetch.newSearchMission";

    /**
     * Set during construction through the Dagger component and read by every post method.
     */
    @Inject
    OptionalService<SsnapService> mSsnapService;

    private SsnapPrefetchingManager() {
        // Injection runs inside the constructor, so Holder.INSTANCE is already wired the first
        // time getInstance returns it.
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectSsnapPrefetchingManager(this);
    }

    public void postPrefetchIssEvent(final List<RetailSearchQuery> queryList) {
        Dispatcher.Event event = new Dispatcher.Event() {
            @Override
            public String getName() {
                return PREFETCH_ISS_EVENT_NAME;
            }
            @Override
            public JSONObject getData() {
                // A JSONException during serialization is swallowed and data stays null, so the
                // event still goes out, with a null payload.
                JSONObject data = null;
                try {
                    data = new PrefetchEventIssList(queryList).toJSON();
                } catch (JSONException e) {
                    // do nothing
                }
                return data;
            }
        };
        // The captured list is serialized only when the dispatcher calls getData, not at the time
        // this method is called.
        mSsnapService.get().getDispatcher().dispatchEvent(event);
    }

    public void postPrefetchIdleEvent(final RetailSearchQuery query) {
        Dispatcher.Event event = new Dispatcher.Event() {
            @Override
            public String getName() {
                return PREFETCH_IDLE_EVENT_NAME;
            }
            @Override
            public JSONObject getData() {
                // Same null-on-failure handling as the ISS event, here for a single query.
                JSONObject data = null;
                try {
                    data = new PrefetchEventSearchQuery(query).toJSON();
                } catch (JSONException e) {
                    // do nothing
                }
                return data;
            }
        };
        mSsnapService.get().getDispatcher().dispatchEvent(event);
    }

    public void postPrefetchQueryBuilderEvent(final RetailSearchQuery query) {
        Dispatcher.Event event = new Dispatcher.Event() {
            @Override
            public String getName() {
                return PREFETCH_QUERY_BUILDER_EVENT_NAME;
            }
            @Override
            public JSONObject getData() {
                JSONObject data = null;
                try {
                    data = new PrefetchEventSearchQuery(query).toJSON();
                } catch (JSONException e) {
                    // do nothing
                }
                return data;
            }
        };
        mSsnapService.get().getDispatcher().dispatchEvent(event);
    }


    public void postNewSearchEvent() {
        Dispatcher.Event event = new Dispatcher.Event() {
            @Override
            public String getName() {
                return PREFETCH_NEW_SEARCH_EVENT_NAME;
            }
            @Override
            public JSONObject getData() {
                // Carries no payload; the event name is the whole message.
                return null;
            }
        };
        mSsnapService.get().getDispatcher().dispatchEvent(event);
    }


    /**
     * Provides on-demand thread-safe initialization of the singleton {@link SsnapPrefetchingManager}
     * instance using the Initialization on Demand Holder pattern. The instance isn't created
     * until necessary (SsnapPrefetchingManager#getInstance is called).
     */
    private static class Holder {
        final static SsnapPrefetchingManager INSTANCE = new SsnapPrefetchingManager();
    }

    /**
     * Returns the single instance of {@link SsnapPrefetchingManager}.
     */
    public static SsnapPrefetchingManager getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean isSsnapPrefetchingEnabled() {
        // True only when both the prewarm and the SSNAP search features report the T1 treatment
        // string; any other value in either one turns prefetching off.
        return SearchFeature.LockedState.T1.toString().equals(SearchFeature.SX_ANDROID_PHONE_SSNAP_PREWARM.getTreatmentNoTrigger())
                && SearchFeature.LockedState.T1.toString().equals(SearchFeature.SX_ANDROID_PHONE_SSNAP_SEARCH.getTreatmentNoTrigger());
    }

}
