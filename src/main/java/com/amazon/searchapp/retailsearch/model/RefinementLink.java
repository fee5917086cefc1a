package com.amazon.searchapp.retailsearch.model;

/**
 * One link of the search refinements: the text shown and the URL it opens.
 */
public interface RefinementLink {

    String getText();

    void setText(String text);

    String getUrl();

    void setUrl(String url);
}
