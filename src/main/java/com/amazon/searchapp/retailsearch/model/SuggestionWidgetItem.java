/*
 * Declares the id, type and string metadata of a widget item, as getter and setter pairs that
 * SuggestionWidgetItemEntity stores unchanged.
 */
package com.amazon.searchapp.retailsearch.model;

import java.util.Map;

/**
 * One item of a suggestion widget.
 */
public interface SuggestionWidgetItem {

    String getId();

    void setId(String id);

    String getType();

    void setType(String type);

    Map<String, String> getMetadata();

    void setMetadata(Map<String, String> metadata);
}
