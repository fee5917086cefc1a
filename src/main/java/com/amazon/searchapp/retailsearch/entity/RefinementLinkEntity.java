/*
 * Pairs a link's shown text with its URL; both are plain strings stored exactly as given, with no
 * parsing or checks.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.RefinementLink;

/**
 * A {@link RefinementLink} as the search services answer it.
 */
public class RefinementLinkEntity implements RefinementLink {

    /**
     * Either field reads null if its setter was never called.
     */
    private String text;
    private String url;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(final String text) {
        this.text = text;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(final String url) {
        this.url = url;
    }
}
