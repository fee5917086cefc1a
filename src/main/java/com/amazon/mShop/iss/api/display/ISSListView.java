package com.amazon.mShop.iss.api.display;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * List view containing suggestion list.
 */
public abstract class ISSListView extends ListView {

    /**
     * The layout inflater calls this two-argument constructor for views declared in XML, so
     * subclasses inflated from a ViewStub must keep it.
     */
    public ISSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initialize the search suggestions view.
     *
     * @param context an android context
     * @param issContext which carries submetadata regarding the search suggestions that will appear
     * @param issHandler which extends touch down and up callbacks related to a given suggestion
     */
    public abstract void initialize(final Context context, final ISSContext issContext, final ISSHandler issHandler);

    /**
     * Determines the maximum number of items that the client would like the ISS to display.
     *
     * @param maxItemsToDisplay the maximum number of items that the client would like the ISS to display.
     */
    public abstract void setMaxItemsToDisplay(int maxItemsToDisplay);

    /**
     * Processes the given query.
     *
     * @param query the query to be processed
     */
    public abstract void processQuery(RetailSearchQuery query);

    /**
     * This method will filter out results received thus far and can be used when the ISS view is unmounted from the visual display.
     */
    public abstract void resetFilterState();

    /**
     * Filter the list with the given text.
     *
     * @param text
     *            the given text
     */
    public abstract void filter(CharSequence text);

    /**
     * Notifies the ISS view when the search box has been changed.
     *
     * @param searchQuery the current text in search box
     */
    public abstract void notifySearchBoxChanged(CharSequence searchQuery);
}
