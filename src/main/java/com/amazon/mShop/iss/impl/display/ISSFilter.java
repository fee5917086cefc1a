/*
 * Fetches search suggestions for each keystroke on one background worker per ISSComponent and
 * shows each component's results as they arrive. Android's Filter calls performFiltering on its
 * own worker thread. That call skips null or repeated constraints, reuses or starts the
 * component's RequestHandler thread, and posts a fetch that carries one ISSResults shared by every
 * component. Each fetchData callback records its result and signals ResultsHandler, which hands
 * the not-yet-published entries to updateUI. A worker that gets no new fetch within 3000 ms quits
 * its looper and is removed; that release and every creation or reuse of a worker run under the
 * same lock.
 */
package com.amazon.mShop.iss.impl.display;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Filter;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.listeners.ISSFilterListener;
import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.display.listeners.ISSDataSourceListener;
import com.amazon.mShop.iss.impl.display.ui.api.ISSComponent;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.mShop.util.Util;
import com.amazon.search.resources.log.LogEventHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class ISSFilter extends Filter {
    /**
     * Built with Handler's no-argument constructor in ISSFilter's constructor, so it runs on the
     * constructing thread's looper; updateUI applies results only when that thread is the main
     * thread.
     */
    private final Handler resultHandler;
    /**
     * Holds one worker per component, created lazily and removed on idle release; the
     * check-then-create and check-then-quit steps are still done under lock because the map alone
     * cannot make them atomic.
     */
    private final Map<ISSComponent, RequestHandler> requestHandlers = new ConcurrentHashMap<>();
    /**
     * Last constraint that was dispatched; the same text again is ignored until clearLastKeywords
     * nulls this.
     */
    private String lastConstraint;
    private final List<ISSComponent> issComponents;
    private Filter.FilterListener filterListener;
    private ISSFilterListener issFilterListener;

    @Inject Logger logger;

    /**
     * Shared by the filter thread, the workers and ISSResults.addResult, so a release cannot quit
     * a looper that a fresh fetch was just posted to.
     */
    private final Object lock = new Object();
    private ISSHandler issHandler;
    private ISSContext issContext;

    public ISSFilter(ISSContext issContext,
                     List<ISSComponent> issComponents,
                     Filter.FilterListener filterListener,
                     ISSFilterListener issFilterListener,
                     ISSHandler issHandler) {
        this.issContext = issContext;
        this.issComponents = issComponents;
        this.filterListener = filterListener;
        this.issFilterListener = issFilterListener;
        this.issHandler = issHandler;
        this.resultHandler = new ResultsHandler();
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        // With no constraint or no components nothing is fetched, and lastConstraint keeps its old
        // value.
        if (constraint == null || Util.isEmpty(issComponents)) {
            return null;
        }
        String keywords = constraint.toString();
        // Example: filtering "ab" twice in a row sends only one round of fetches.
        if (lastConstraint != null && keywords.equals(lastConstraint)) {
            return null;
        }
        lastConstraint = keywords;

        final LogEventHandler logEventHandler = logger.keywordsChanged();

        if (issFilterListener != null) {
            issFilterListener.startFiltering();
        }
        // One collector for this keyword is shared by all component fetches, so it can tell when
        // every component has answered.
        final ISSResults issResults = new ISSResults(keywords, issComponents, logEventHandler);
        RequestHandler requestHandler;
        for (ISSComponent component : issComponents) {


            synchronized (lock) {
                requestHandler = requestHandlers.get(component);

                if (requestHandler == null) {
                    HandlerThread thread = new HandlerThread("FILTER_WORKER_" + component.getId(), Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    requestHandler = new RequestHandler(thread.getLooper());
                    requestHandlers.put(component, requestHandler);
                }

                final Message message = requestHandlers.get(component).obtainMessage(REQUEST_FETCH_DATA);
                final ISSMessage issMessage = new ISSMessage();
                issMessage.keywords = keywords;
                issMessage.issComponent = component;
                issMessage.issResults = issResults;
                message.obj = issMessage;

                // Dropping a queued fetch means a busy worker fetches only the newest keywords;
                // dropping a queued release keeps the worker alive for this fetch.
                requestHandler.removeMessages(REQUEST_FETCH_DATA);
                requestHandler.removeMessages(REQUEST_RELEASE_HANDLER);

                requestHandler.sendMessage(message);
            }
        }
        // Cleared only after a real round of fetches, since null or repeated constraints return
        // earlier.
        this.issContext.setFirstTimeEnter(false);

        // Set this to -1; the actual results are delivered later,
        // as the components finish loading.
        Filter.FilterResults results = new Filter.FilterResults();
        results.count = -1;
        return results;
    }

    /**
     * Left empty because results reach the UI through ResultsHandler, not through Filter's publish
     * step.
     */
    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
    }

    private static final int REQUEST_FETCH_DATA = 1;
    private static final int REQUEST_RELEASE_HANDLER = 2;

    private class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A release message sets only issComponent, so keywords and issResults are null on
            // that path.
            final int token = msg.what;
            ISSMessage issMessage = (ISSMessage) msg.obj;
            final String keywords = issMessage.keywords;
            final ISSComponent issComponent = issMessage.issComponent;
            final ISSResults issResults = issMessage.issResults;
            switch (token) {
                case REQUEST_FETCH_DATA:
                    // The callback can run on any thread; it sends the shared ISSResults to
                    // resultHandler so publishing happens on that handler's looper.
                    issComponent.fetchData(keywords, new ISSDataSourceListener() {

                        @Override
                        public void fetchComplete(Object results) {
                            issResults.addResult(issComponent, results);
                            Message msg = resultHandler.obtainMessage(1);
                            msg.obj = issResults;
                            msg.sendToTarget();
                        }
                    });
                    // Schedules this worker's shutdown 3000 ms after fetchData returns; a newer
                    // keystroke's performFiltering removes the pending release before posting its
                    // fetch.
                    synchronized (lock) {
                        if (requestHandlers.get(issComponent) != null) {
                            Message msg2 = requestHandlers.get(issComponent).obtainMessage(REQUEST_RELEASE_HANDLER);
                            ISSMessage removeMessage = new ISSMessage();
                            removeMessage.issComponent = issComponent;
                            msg2.obj = removeMessage;
                            requestHandlers.get(issComponent).sendMessageDelayed(msg2, 3000);
                        }
                    }
                    break;

                case REQUEST_RELEASE_HANDLER:
                    synchronized (lock) {
                        // Quits only when no fetch is queued, and removes the entry so the next
                        // keystroke starts a fresh thread.
                        if (requestHandlers.get(issComponent) != null
                                && !requestHandlers.get(issComponent).hasMessages(REQUEST_FETCH_DATA)) {
                            requestHandlers.get(issComponent).getLooper().quit();
                            requestHandlers.remove(issComponent);
                        }
                    }
                    break;
            }
        }
    }

    private class ResultsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Several messages can carry the same ISSResults. Example: if two components answer
            // before the first message is handled, that message publishes both and the second
            // finds nothing new.
            final ISSResults issResults = (ISSResults) msg.obj;
            // Publish every result that has arrived but not been shown yet.
            for (Map.Entry<ISSComponent, Object> result : issResults.getUnpublishedResults().entrySet()) {
                // isCompleted is passed as preLoad, so endFiltering is called once every component
                // for this keyword has reported.
                updateUI(result.getKey(),
                         issResults.keywords,
                         result.getValue(),
                         issResults.isCompleted(),
                         issResults.getResultsCount(),
                         issResults.getLogEventHandler());

                issResults.markAsPublished(result.getKey());
            }
        }
    };

    private static class ISSMessage {
        private String keywords;
        private ISSComponent issComponent;
        private ISSResults issResults;
    }

    /**
     * Collects results for one keyword; its synchronized methods let workers add results while the
     * result thread reads them.
     */
    private class ISSResults {
        private Map<ISSComponent, Object> results;
        /**
         * Used as a set of components whose results have already been shown for this keyword.
         */
        private Map<ISSComponent, ISSComponent> publishedComponents;
        private String keywords;
        /**
         * resultsCount sums component.getCount over the results that have arrived, and it is the
         * value passed to onFilterComplete.
         */
        private int numOfComponents, numOfLoadedComponents, resultsCount;
        private LogEventHandler logEventHandler;

        public ISSResults(String keywords, List<ISSComponent> components, LogEventHandler logEventHandler) {
            this.keywords = keywords;
            this.numOfComponents = components.size();
            results = new HashMap<ISSComponent, Object>(this.numOfComponents);
            publishedComponents = new HashMap<ISSComponent, ISSComponent>();
            this.logEventHandler = logEventHandler;
        }

        synchronized void addResult(ISSComponent component, Object result) {
            this.numOfLoadedComponents++;
            this.resultsCount += component.getCount(result);
            synchronized (lock) {
                this.results.put(component, result);
            }
        }

        synchronized void markAsPublished(ISSComponent component) {
            this.publishedComponents.put(component, component);
        }

        synchronized boolean isCompleted() {

            // Example: with two components this is false after the first result and true after the
            // second.
            boolean ret = this.numOfLoadedComponents >= this.numOfComponents;
            return ret;
        }

        synchronized Map<ISSComponent, Object> getUnpublishedResults() {

            // Returns a copy, so the caller can iterate it while workers keep adding results.
            Map<ISSComponent, Object> unpublishedResults = new HashMap<ISSComponent, Object>(this.numOfComponents);
            for (Map.Entry<ISSComponent, Object> result : this.results.entrySet()) {
                if (!this.publishedComponents.containsKey(result.getKey())) {
                    unpublishedResults.put(result.getKey(), results.get(result.getKey()));
                }
            }

            return unpublishedResults;
        }

        synchronized int getResultsCount() {

            return this.resultsCount;
        }

        LogEventHandler getLogEventHandler() {
            return this.logEventHandler;
        }
    }

    private void updateUI(ISSComponent component, String constraint, Object results, boolean preLoad, int resultsCount, LogEventHandler logEventHandler) {

        if (component == null) {
            return;
        }

        // Off the main thread nothing is applied, not even setData.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            String currentQueryString = this.issHandler.getSearchBoxKeywords();
            // Drops stale results. With box text "shoe", results for "sho" or "shoes" are applied
            // and results for "hat" are not. An empty box or an empty constraint lets any result
            // through.
            if (!TextUtils.isEmpty(currentQueryString) &&
                    !TextUtils.isEmpty(constraint) &&
                    !currentQueryString.startsWith(constraint) &&
                    !constraint.startsWith(currentQueryString)) {

                return;
            }

            component.setData(constraint, results, logEventHandler);
            // notify the listener that results are ready
            if (this.issFilterListener != null) {
                this.issFilterListener.publishResults(constraint, results);
                if (preLoad) {
                    this.issFilterListener.endFiltering();
                }
            }

            if (this.filterListener != null) {
                this.filterListener.onFilterComplete(resultsCount);
            }
        }
    }

    /**
     * Makes the same text fetch again on the next filter call, which performFiltering would
     * otherwise ignore.
     */
    void clearLastKeywords() {
        this.lastConstraint = null;
    }
}
