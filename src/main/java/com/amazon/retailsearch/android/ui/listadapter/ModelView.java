package com.amazon.retailsearch.android.ui.listadapter;

/**
 * A results list view that shows one model item.
 *
 * @param <Model> the item type the view shows
 */
public interface ModelView<Model> {

    /**
     * Shows the item in this view (a recycled view gets a new item).
     */
    void build(Model model);
}
