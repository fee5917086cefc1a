package com.amazon.retailsearch.android.api.display.results.listeners;

/**
 * Asked to open a URL that a results page links to.
 */
public interface UrlLoadListener {

    void onUrlLoad(String url);
}
