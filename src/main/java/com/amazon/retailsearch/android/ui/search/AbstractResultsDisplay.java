/*
 * Drives one results view from a query: search() stores the query, resets the view, notifies
 * metrics and search-changed listeners, re-picks the external widgets and starts a SearchLoader
 * whose callbacks fan out to the page load or error listeners. The listener sets, the per-slot
 * widget maps and currentQuery are shared state read and written by search, the add and remove
 * methods and removeAllListeners. updateWidgetSlots reconciles the shown widgets against the
 * candidates and the current query each time it runs. removeResultsDisplay detaches the view and
 * closes the loader but leaves listeners and widgets registered.
 */
package com.amazon.retailsearch.android.ui.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetSlot;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetStateAccessor;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemBuildListener;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemSelectionListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchPageLoadListener;
import com.amazon.retailsearch.android.api.display.results.listeners.UrlLoadListener;
import com.amazon.retailsearch.android.ui.results.layout.SearchErrorListener;
import com.amazon.retailsearch.data.SearchTask;
import com.amazon.retailsearch.data.search.SearchLoader;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.interaction.AddToCartInteractionListener;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.metrics.SearchMetricsListener;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The results display of one inflated results view: it keeps the host's listeners, the query it
 * shows and the external widgets offered for its slots, and loads the query's results: a loaded
 * page is told to the page load listeners, a failed load to the error listeners.
 */
public class AbstractResultsDisplay implements ResultsDisplay, ExternalSearchWidgetStateAccessor {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    SearchMetricsListenerInvoker searchMetricsListenerInvoker;

    @Inject
    SearchDataSource searchDataSource;

    private final View displayView;
    private final SearchResultView searchResultView;

    /**
     * Each listener set is a LinkedHashSet: listeners are called in the order they were first
     * added, and adding one that is already present changes nothing.
     */
    private final Set<ResultItemSelectionListener> itemSelectionListeners = new LinkedHashSet<ResultItemSelectionListener>();
    private final Set<SearchChangedListener> searchChangedListeners = new LinkedHashSet<SearchChangedListener>();
    private final Set<AddToCartInteractionListener> addToCartListeners = new LinkedHashSet<AddToCartInteractionListener>();
    private final Set<ResultItemBuildListener> itemBuildListeners = new LinkedHashSet<ResultItemBuildListener>();
    private final Set<SearchPageLoadListener> pageLoadListeners = new LinkedHashSet<SearchPageLoadListener>();
    private final Set<SearchErrorListener> errorListeners = new LinkedHashSet<SearchErrorListener>();
    private final Set<UrlLoadListener> urlLoadListeners = new LinkedHashSet<UrlLoadListener>();

    /**
     * Widgets offered per slot, in the order they were added; when several want to show, the
     * earlier one wins.
     */
    private final Map<ExternalSearchWidgetSlot, List<ExternalSearchWidget>> candidateWidgets =
            new EnumMap<ExternalSearchWidgetSlot, List<ExternalSearchWidget>>(ExternalSearchWidgetSlot.class);
    /**
     * The widget whose view is currently attached in each slot; a slot absent from this map shows
     * nothing.
     */
    private final Map<ExternalSearchWidgetSlot, ExternalSearchWidget> shownWidgets =
            new EnumMap<ExternalSearchWidgetSlot, ExternalSearchWidget>(ExternalSearchWidgetSlot.class);

    /**
     * Null until the first search; while it is null, updateWidgetSlots shows no widget and
     * getStore returns null.
     */
    private RetailSearchQuery currentQuery;

    /**
     * The only loader kept; it is replaced on each search and set to null when the display is
     * removed.
     */
    private SearchLoader searchLoader;

    /**
     * @param displayView the view inflated for the display
     * @param searchResultView the results view in it
     */
    public AbstractResultsDisplay(final View displayView, final SearchResultView searchResultView) {
        // Runs before the fields are assigned; search() relies on searchDataSource and
        // searchMetricsListenerInvoker, which stay null without this call.
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectAbstractResultsDisplay(this);
        this.displayView = displayView;
        this.searchResultView = searchResultView;
    }

    @Override
    public void search(final RetailSearchQuery query) {
        // Stored first because the widget update below calls shouldDisplay(this), and candidates
        // can read the new query through getStore().
        currentQuery = query;
        searchDataSource.setResultsDisplay(this);
        // Closes any detail page and clears its history, so a new search starts on the plain
        // results.
        searchResultView.resetViews();
        searchMetricsListenerInvoker.onSearchStarted();
        // Iterates over a copy, so a listener that adds or removes listeners from its callback
        // does not cause a ConcurrentModificationException.
        for (final SearchChangedListener listener : new ArrayList<SearchChangedListener>(searchChangedListeners)) {
            listener.onKeywordChanged(query.getKeywords());
        }
        // Widgets are re-picked before loading, since their shouldDisplay answers may depend on
        // the new query.
        updateWidgetSlots();
        load(query);
    }

    private void load(final RetailSearchQuery query) {
        // The old loader is closed before its reference is overwritten, because only the newest
        // loader is kept.
        if (searchLoader != null) {
            searchLoader.close();
        }
        searchLoader = new SearchLoader(query);
        // The listener is attached before loadNext, so a result or error reported during that call
        // still reaches the listeners.
        searchLoader.addListener(new SearchTask.SearchTaskListener() {
            @Override
            public void result(final SearchResult result, final int pageIndex) {
                // Each loaded page ends with endPage on the results view; the listeners are copied
                // first, as in search().
                for (final SearchPageLoadListener listener : new ArrayList<SearchPageLoadListener>(pageLoadListeners)) {
                    listener.endPage(searchResultView);
                }
            }

            @Override
            public void error(final Exception error) {
                for (final SearchErrorListener listener : new ArrayList<SearchErrorListener>(errorListeners)) {
                    listener.onErrorOccurred(error);
                }
            }
        });
        // Requests the first page for the new query.
        searchLoader.loadNext();
    }

    @Override
    public boolean isSearchQueryChanged(final RetailSearchQuery query) {
        // Reference comparison: a different query object with the same keywords counts as changed,
        // and only the exact stored object returns false.
        return currentQuery != query;
    }

    @Override
    public String getStore() {
        // Null until a query has been searched.
        return currentQuery == null ? null : currentQuery.getAlias();
    }

    @Override
    public void addListener(final ResultItemSelectionListener listener) {
        itemSelectionListeners.add(listener);
    }

    @Override
    public void addListener(final SearchChangedListener listener) {
        searchChangedListeners.add(listener);
    }

    @Override
    public void addListener(final SearchMetricsListener listener) {
        // Metrics listeners are kept by the injected invoker rather than in a set here, so adding
        // and removing go straight to it.
        searchMetricsListenerInvoker.addListener(listener);
    }

    @Override
    public void addListener(final AddToCartInteractionListener listener) {
        addToCartListeners.add(listener);
    }

    @Override
    public void addListener(final ResultItemBuildListener listener) {
        itemBuildListeners.add(listener);
    }

    @Override
    public void addListener(final SearchPageLoadListener listener) {
        pageLoadListeners.add(listener);
    }

    @Override
    public void addListener(final SearchErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void addListener(final UrlLoadListener listener) {
        urlLoadListeners.add(listener);
    }

    @Override
    public void removeListener(final ResultItemSelectionListener listener) {
        itemSelectionListeners.remove(listener);
    }

    @Override
    public void removeListener(final SearchChangedListener listener) {
        searchChangedListeners.remove(listener);
    }

    @Override
    public void removeListener(final SearchMetricsListener listener) {
        searchMetricsListenerInvoker.removeListener(listener);
    }

    @Override
    public void removeListener(final AddToCartInteractionListener listener) {
        addToCartListeners.remove(listener);
    }

    @Override
    public void removeListener(final ResultItemBuildListener listener) {
        itemBuildListeners.remove(listener);
    }

    @Override
    public void removeListener(final SearchPageLoadListener listener) {
        pageLoadListeners.remove(listener);
    }

    @Override
    public void removeListener(final SearchErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void removeListener(final UrlLoadListener listener) {
        urlLoadListeners.remove(listener);
    }

    /**
     * Removes the host's listeners and the offered external widgets.
     */
    @Override
    public void removeAllListeners() {
        itemSelectionListeners.clear();
        searchChangedListeners.clear();
        searchMetricsListenerInvoker.removeAllListeners();
        addToCartListeners.clear();
        itemBuildListeners.clear();
        pageLoadListeners.clear();
        errorListeners.clear();
        urlLoadListeners.clear();
        // With every candidate dropped, the update below takes each shown widget's view out of its
        // container and calls onRemovedFromSlot; the query and the loader are left as they are.
        candidateWidgets.clear();
        updateWidgetSlots();
    }

    /**
     * Brings the page's widget slots up to date with what is registered now.
     */
    @Override
    public void setWidgetListeners() {
        updateWidgetSlots();
    }

    @Override
    public void addCandidateWidget(final ExternalSearchWidget widget, final ExternalSearchWidgetSlot slot) {
        // The slot's list is created on first use.
        List<ExternalSearchWidget> candidates = candidateWidgets.get(slot);
        if (candidates == null) {
            candidates = new ArrayList<ExternalSearchWidget>();
            candidateWidgets.put(slot, candidates);
        }
        // A widget offered twice to the same slot (by equals) is kept once, at its first position;
        // the same widget may still be offered to other slots.
        if (!candidates.contains(widget)) {
            candidates.add(widget);
        }
        // Slots update at once, so a widget added after a search can appear without another
        // search.
        updateWidgetSlots();
    }

    /**
     * Each slot shows the first of its candidates that wants to be shown for the current search.
     */
    private void updateWidgetSlots() {
        for (final ExternalSearchWidgetSlot slot : ExternalSearchWidgetSlot.values()) {
            ExternalSearchWidget wanted = null;
            final List<ExternalSearchWidget> candidates = candidateWidgets.get(slot);
            // No query means no widget is wanted, so any widget already shown is removed.
            if (candidates != null && currentQuery != null) {
                for (final ExternalSearchWidget candidate : candidates) {
                    if (candidate.shouldDisplay(this)) {
                        wanted = candidate;
                        break;
                    }
                }
            }
            final ExternalSearchWidget shown = shownWidgets.get(slot);
            // The same widget (by reference), or null on both sides, means nothing to change, and
            // no callbacks fire.
            if (shown == wanted) {
                continue;
            }
            // The container is fetched only for a slot that changes.
            final ViewGroup container = searchResultView.getSlotContainer(slot);
            // The old widget goes first: its view leaves the container and the map before
            // onRemovedFromSlot. Example: candidates [A, B] with A shown; A now declines and B
            // accepts, so A's view is removed, A.onRemovedFromSlot runs, then B's view is added
            // and B.onAddedToSlot runs.
            if (shown != null) {
                container.removeView(shown.getView());
                shownWidgets.remove(slot);
                shown.onRemovedFromSlot();
            }
            if (wanted != null) {
                container.addView(wanted.getView());
                shownWidgets.put(slot, wanted);
                wanted.onAddedToSlot();
            }
        }
    }

    @Override
    public void removeResultsDisplay(final Activity activity) {
        final ViewGroup parent = (ViewGroup) displayView.getParent();
        // Throws before anything changes when the view is not attached, so in that case the loader
        // stays open.
        if (parent == null) {
            throw new IllegalStateException("The results display is not in a view tree");
        }
        parent.removeView(displayView);
        // Setting the field to null means a later search finds no previous loader to close;
        // listeners and widgets stay registered.
        if (searchLoader != null) {
            searchLoader.close();
            searchLoader = null;
        }
    }
}
