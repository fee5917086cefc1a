/*
 * Wraps a retail-search SearchEntry, inflated into a ViewStub, behind the action bar search
 * interfaces. The constructor inflates the entry and, when the context publishes global touches,
 * subscribes to them. setup installs three listeners: submitting a query opens
 * RetailSearchActivity, the back key clears focus and dismisses the search, and suggestions with
 * the amazonfresh alias are removed before they render. Most other methods forward straight to the
 * SearchEntry. While the box has focus, a touch outside its bounds dismisses it.
 */
package com.amazon.windowshop.ui.beacon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.amazon.mShop.util.Util;
import com.amazon.retailsearch.android.api.display.RetailSearchDisplayComponentProvider;
import com.amazon.retailsearch.android.api.display.input.SearchEntry;
import com.amazon.retailsearch.android.api.display.input.listeners.ISSListener;
import com.amazon.retailsearch.android.api.display.input.listeners.KeyPreImeListener;
import com.amazon.retailsearch.android.api.display.input.listeners.QuerySubmitListener;
import com.amazon.retailsearch.android.api.query.RetailSearchQuery;
import com.amazon.retailsearch.android.ui.entry.RetailSearchSuggestionRow;
import com.amazon.retailsearch.android.ui.entry.SuggestionRowModifier;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;
import com.amazon.windowshop.ui.ActionBarSearchComponent;
import com.amazon.windowshop.ui.ActionBarSearchComponentInterface;
import com.amazon.windowshop.ui.GlobalTouchEventPublisher;
import com.amazon.windowshop.ui.GlobalTouchEventSubscriber;
import com.amazon.windowshop.ui.WindowshopViewBoundsChecker;
import com.amazon.windowshop.util.Device;

import java.util.LinkedList;
import java.util.List;

/**
 * Utility that adds Search to the action bar.
 */
public class RetailSearchActionBarWidget implements ActionBarSearchComponent, ActionBarSearchComponentInterface, GlobalTouchEventSubscriber {
    /**
     * Used both to start the search activity and to convert touch coordinates in the bounds check.
     */
    private Context context;
    private final SearchEntry searchEntry;

    public RetailSearchActionBarWidget(Context context, ViewStub searchLayout) {
        this.context = context;
        // Only a context that publishes global touches registers this widget; otherwise
        // onGlobalTouched is never called and outside taps do not dismiss the search.
        if (context instanceof GlobalTouchEventPublisher) {
            GlobalTouchEventPublisher publisher = (GlobalTouchEventPublisher)context;
            publisher.addTouchEventSubscriber(this);
        }

        // The entry is created here, so setup() must be called afterwards to attach its listeners.
        searchEntry = RetailSearchDisplayComponentProvider.inflateSearchEntry(searchLayout);
    }

    @Override
    public void setup() {
        searchEntry.addListener(new QuerySubmitListener<RetailSearchQuery>() {
            @Override
            public void onQuerySubmit(RetailSearchQuery query) {
                // The search is dismissed before the results activity starts, and the query goes
                // in the intent under RetailSearchQuery's key. Gen5 Kindle devices also get a ref
                // marker prefix extra.
                searchEntry.dismissSearch();
                Intent intent = new Intent(context, RetailSearchActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(RetailSearchQuery.INTENT_EXTRA_KEY, query);
                if (Device.isGen5Kindle()) {
                    intent.putExtra("com.amazon.windowshop.searchRefMarkerPrefix", "sw");
                }
                context.startActivity(intent);
            }
        });

        // Only the back key is consumed. Focus is always cleared, but dismissal happens only when
        // the context is a touch publisher. Every other key returns false and passes through.
        searchEntry.setListener(new KeyPreImeListener() {
            /**
             * Handles the back key by clearing the input focus and dismissing the search.
             * @param keyCode the code that was pressed
             * @param event the key event notification
             * @return true if the key was successfully handled, false otherwise
             */
            @Override
            public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
                boolean handled = false;

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    searchEntry.clearInputFocus();
                    if (context instanceof GlobalTouchEventPublisher) {
                        GlobalTouchEventPublisher publisher = (GlobalTouchEventPublisher) context;
                        dismissSearch(publisher);
                    }
                    handled = true;
                }

                return handled;
            }
        });

        searchEntry.setListener(new ISSListener() {
            @Override
            public void preRenderSuggestions(final SuggestionRowModifier suggestionRowModifier) {
                if (suggestionRowModifier != null && !Util.isEmpty(suggestionRowModifier.getList())) {
                    // go through list of suggestions and removed any with search alias=amazonfresh
                    List<RetailSearchSuggestionRow> filterList = new LinkedList<RetailSearchSuggestionRow>();
                    // go through the list and add all the results with our search alias
                    for (RetailSearchSuggestionRow row : suggestionRowModifier.getList()) {
                        if ("amazonfresh".equals(row.getSearchAlias())) {
                            filterList.add(row);
                        }
                    }
                    // go through our list and remove those results
                    for (RetailSearchSuggestionRow row : filterList) {
                        suggestionRowModifier.remove(row);
                    }
                }
            }
        });
    }

    @Override
    public void setQuery(String query) {
        searchEntry.setQuery(query);
    }

    @Override
    public void dismissSearch(final GlobalTouchEventPublisher publisher) {
        searchEntry.dismissSearch();
    }

    @Override
    public void expandSearch(final Activity activity) {
        searchEntry.openSearch();
    }

    @Override
    public void setSearchBoxOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        searchEntry.addListener(onFocusChangeListener);
    }

    @Override
    public void show() {
        searchEntry.show();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams newParams) {
        searchEntry.setViewLayoutParams(newParams);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return searchEntry.getViewLayoutParams();
    }

    @Override
    public boolean hasFocus() {
        return searchEntry.hasFocus();
    }

    @Override
    public void requestSearchBoxFocus() {
        searchEntry.requestSearchBoxFocus();
    }

    @Override
    public boolean onGlobalTouched(GlobalTouchEventPublisher publisher, MotionEvent motionEvent) {
        // Only a focused box reacts. It returns true only when the touch fell outside the box and
        // the search was dismissed, and false otherwise.
        if(this.searchEntry.hasFocus()){
            SearchEntry.ViewInfo info = this.searchEntry.getSearchBoxInfo();
            if (!WindowshopViewBoundsChecker.isEventInBounds(context, motionEvent, info.getCoords(), info.getWidth(), info.getHeight())){
                dismissSearch(publisher);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHint(String hint) {
        searchEntry.setHint(hint);
    }

    @Override
    public void setSearchUri(String uri) {
        searchEntry.setSearchUri(uri);
    }
}
