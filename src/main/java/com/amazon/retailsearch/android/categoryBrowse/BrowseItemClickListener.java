package com.amazon.retailsearch.android.categoryBrowse;

/**
 * Told when a department of the category browse popup is tapped.
 */
public interface BrowseItemClickListener {

    /**
     * @param url the refinement URL of the tapped department
     * @return true when the click is fully handled
     */
    boolean onItemClick(String url);
}
