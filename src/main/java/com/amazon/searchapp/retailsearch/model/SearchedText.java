/*
 * Declares getter and setter pairs for the four strings of a past search; SearchedTextEntity
 * implements them as plain fields.
 */
package com.amazon.searchapp.retailsearch.model;

/**
 * One past search of the customer.
 */
public interface SearchedText {

    String getId();

    void setId(String id);

    String getKeywords();

    void setKeywords(String keywords);

    String getDisplayAlias();

    void setDisplayAlias(String displayAlias);

    String getDeleteUrl();

    void setDeleteUrl(String deleteUrl);
}
