package com.amazon.retailsearch.data.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.retailsearch.data.SearchTask;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.RetailSearchClient;
import com.amazon.searchapp.retailsearch.client.RetailSearchServiceCall;
import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a query's results from the search service of the configured realm, on a worker thread, and
 * tells its listeners on the UI thread. A query with a search URL loads that URL; else the
 * keywords ("k") and the search alias ("i") go to the service URL as it is. The service's answer
 * names no further page, so a search is one page: once it has loaded the stream is complete.
 */
public class SearchLoader implements SearchTask, ResultStream {

    private final RetailSearchQuery query;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final List<SearchTaskListener> listeners = new ArrayList<SearchTaskListener>();

    private volatile Status status = Status.NOT_STARTED;

    private volatile boolean closed;

    public SearchLoader(RetailSearchQuery query) {
        this.query = query;
    }

    @Override
    public synchronized void addListener(SearchTaskListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized boolean removeListener(SearchTaskListener searchTaskListener) {
        return listeners.remove(searchTaskListener);
    }

    @Override
    public void loadNext() {
        if (status == Status.NOT_STARTED) {
            load();
        }
    }

    /**
     * The threshold is how near the end of the loaded items the next page is asked for; with one
     * page it changes nothing.
     */
    @Override
    public void loadNext(int threshold) {
        loadNext();
    }

    @Override
    public void retry() {
        if (status == Status.ERROR) {
            load();
        }
    }

    @Override
    public void close() {
        closed = true;
        synchronized (this) {
            listeners.clear();
        }
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public boolean isLoading() {
        return status == Status.LOADING;
    }

    private void load() {
        if (closed) {
            return;
        }
        status = Status.LOADING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final SearchResult result = new SearchCall(RetailSearchClient.fromConfiguration(), query).execute();
                    status = Status.COMPLETE;
                    deliver(new Event() {
                        @Override
                        public void to(SearchTaskListener listener) {
                            listener.result(result, 0);
                        }
                    });
                } catch (final ServiceException e) {
                    status = Status.ERROR;
                    deliver(new Event() {
                        @Override
                        public void to(SearchTaskListener listener) {
                            listener.error(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void deliver(final Event event) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                List<SearchTaskListener> current;
                synchronized (SearchLoader.this) {
                    current = new ArrayList<SearchTaskListener>(listeners);
                }
                for (SearchTaskListener listener : current) {
                    event.to(listener);
                }
            }
        });
    }

    private interface Event {
        void to(SearchTaskListener listener);
    }

    /**
     * The search request of a query.
     */
    private static class SearchCall extends RetailSearchServiceCall<SearchResult> {

        private final RetailSearchQuery query;

        SearchCall(RetailSearchClient client, RetailSearchQuery query) {
            super(client, null, HttpMethod.GET.getName(), query.getSearchUrl(), SearchResult.class);
            this.query = query;
        }

        @Override
        protected void buildParameters(CollectionMap<String, String> params) throws ServiceException {
            if (TextUtils.isEmpty(query.getSearchUrl())) {
                if (!TextUtils.isEmpty(query.getKeywords())) {
                    params.set("k", query.getKeywords());
                }
                params.set("i", query.getAlias());
            }
            super.buildParameters(params);
        }
    }
}
