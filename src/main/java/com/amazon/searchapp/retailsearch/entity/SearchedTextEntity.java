/*
 * Holds one past search of the customer as four strings: an id, the keywords, a display alias and
 * a delete URL, each set and returned unchanged.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.SearchedText;

/**
 * A {@link SearchedText} as the search services answer it.
 */
public class SearchedTextEntity implements SearchedText {

    /**
     * All four fields stay null until their setters run, and nothing checks that they agree with
     * each other or are all present.
     */
    private String id;
    private String keywords;
    private String displayAlias;
    private String deleteUrl;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public String getKeywords() {
        return keywords;
    }

    @Override
    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    @Override
    public String getDisplayAlias() {
        return displayAlias;
    }

    @Override
    public void setDisplayAlias(final String displayAlias) {
        this.displayAlias = displayAlias;
    }

    @Override
    public String getDeleteUrl() {
        return deleteUrl;
    }

    @Override
    public void setDeleteUrl(final String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }
}
