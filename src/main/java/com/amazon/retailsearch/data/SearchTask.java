package com.amazon.retailsearch.data;

import com.amazon.retailsearch.data.search.AbstractResultStreamListener;
import com.amazon.retailsearch.data.search.ResultStream;

/**
 * Specifies interface for search loading tasks.
 */
public interface SearchTask
{
    /** Base listener for search tasks. */
    public static class SearchTaskListener extends AbstractResultStreamListener
    {
    }

    /**
     * Listeners receive result stream events from this task; pair each add with removeListener,
     * whose result tells whether the listener was registered.
     */
    void addListener(SearchTaskListener listener);

    /**
     * @return true if remove success, else false.
     */
    boolean removeListener(SearchTaskListener searchTaskListener);

    /**
     * Loads next page of collection.
     */
    void loadNext();

    /**
     * Loads next page of collection.
     * 
     * @param threshold
     *            indicates when to have the next page loaded.
     */
    void loadNext(int threshold);

    /**
     * Retries loading.
     */
    void retry();

    /**
     * Closes any outstanding resources associated with this task.
     */
    void close();

    /**
     * @return current list generation state.
     */
    ResultStream.Status getStatus();

    /**
     * @return whether this task is loading.
     */
    boolean isLoading();
}
