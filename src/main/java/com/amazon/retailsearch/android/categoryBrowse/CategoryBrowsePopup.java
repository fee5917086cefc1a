/*
 * Two paths fill the list: initFromCategoryBrowseActivity shows results already in hand, and
 * updateListView fetches them on a new thread and posts them to the main thread. Both end in
 * showResult, which rebuilds links and the adapter together, so a list position maps straight to a
 * link. browseUrl is the shared marker that decides whether a finished load may still be shown.
 */
package com.amazon.retailsearch.android.categoryBrowse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.retailsearch.popup.PopupDialogFragmentV4;
import com.amazon.searchapp.retailsearch.model.DepartmentRefinement;
import com.amazon.searchapp.retailsearch.model.RefinementLink;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * The department list of category browse: the departments above the shown one and those below
 * it, loaded from the refinements of the browse URL. A tap tells the listeners and closes the
 * popup dialog.
 */
public class CategoryBrowsePopup extends LinearLayout {
    @Inject
    RetailSearchAndroidPlatform platform;

    /**
     * Told each time the popup's results are refreshed.
     */
    public interface CategoryBrowseSearchResultsListener {
        void onSearchResultsRefreshed();
    }

    /**
     * Loader callbacks arrive on the loading thread; results are posted here so the adapter is
     * changed on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener can be added while onLinkClick is iterating.
     */
    private final List<BrowseItemClickListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Kept index for index with the adapter's strings; item clicks look up the link by adapter
     * position.
     */
    private final List<RefinementLink> links = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private CategoryBrowseSearchResultsListener searchResultsListener;
    private PopupDialogFragmentV4 dialogFragment;
    private SearchResult searchResult;
    private String browseUrl;

    public CategoryBrowsePopup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The position is valid for links because showResult fills links and the adapter
                // in the same order.
                onLinkClick(links.get(position));
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addListener(final BrowseItemClickListener listener) {
        listeners.add(listener);
    }

    public void setCategoryBrowseSearchResultsListener(final CategoryBrowseSearchResultsListener listener) {
        searchResultsListener = listener;
    }

    public void setDialogFragment(final PopupDialogFragmentV4 dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    /**
     * Starts the popup from what a browse activity already has: its results and URL (either may
     * be null) and the list's scroll position and offset.
     */
    public void initFromCategoryBrowseActivity(final SearchResult result, final String url, final int position,
            final int offset) {
        browseUrl = url;
        showResult(result);
        // Applied after showResult has refilled the adapter, so the position refers to the new
        // list.
        listView.setSelectionFromTop(position, offset);
    }

    /**
     * Loads the departments of the given browse URL in the background and shows them.
     */
    public void updateListView(final String url) {
        // Set before the load starts, so a later call replaces it and marks this load's result as
        // stale.
        browseUrl = url;
        // A new thread per call; earlier loads are not cancelled, only ignored when their result
        // arrives stale.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RefinementsLoader(new RefinementsLoader.RefinementResultListener() {
                    @Override
                    public void onResult(final SearchResult result) {
                        // E.g. updateListView(A) then updateListView(B): if A's result arrives
                        // after B was set, browseUrl is B and A's result is dropped, while two
                        // calls with the same URL both get shown.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A later URL's load wins over this one.
                                if (url.equals(browseUrl)) {
                                    showResult(result);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception e) {
                        // The list keeps the departments it shows.
                    }
                }, url).getRefinements();
            }
        }).start();
    }

    public String getBrowseUrl() {
        return browseUrl;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * @return the name of the department shown, or null when it is not known
     */
    public String getTitle() {
        // Same department rule as CategoryBrowseController: the deepest ancestry entry, so results
        // without an ancestry give no title.
        final RefinementLink current = searchResult != null
                ? CategoryBrowseController.getCurrentRefinement(searchResult.getRefinements()) : null;
        return current != null ? current.getText() : null;
    }

    private void showResult(final SearchResult result) {
        // Stored even when null, so getSearchResult and getTitle then report nothing known.
        searchResult = result;
        links.clear();
        final DepartmentRefinement departments = result != null && result.getRefinements() != null
                ? result.getRefinements().getDepartments() : null;
        if (departments != null) {
            // Ancestry comes first, then the child categories: for ancestry [All, Books] and
            // categories [Fiction], the list reads All, Books, Fiction.
            if (departments.getAncestry() != null) {
                links.addAll(departments.getAncestry());
            }
            if (departments.getCategories() != null) {
                links.addAll(departments.getCategories());
            }
        }
        // Null results or missing departments leave the list empty rather than keeping the old
        // entries.
        adapter.clear();
        for (RefinementLink link : links) {
            adapter.add(link.getText());
        }
        adapter.notifyDataSetChanged();
        // The listener hears every refresh, including empty ones.
        if (searchResultsListener != null) {
            searchResultsListener.onSearchResultsRefreshed();
        }
    }

    private void onLinkClick(final RefinementLink link) {
        // Listeners run in the order added; the first one that returns true keeps the rest from
        // being asked.
        for (BrowseItemClickListener listener : listeners) {
            if (listener.onItemClick(link.getUrl())) {
                break;
            }
        }
        // The dialog closes whether or not any listener handled the click.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
}
