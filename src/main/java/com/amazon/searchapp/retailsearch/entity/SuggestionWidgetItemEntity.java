/*
 * Holds one widget item of a suggestion as an id, a type string and a string map, each stored and
 * returned by reference with no checks.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.SuggestionWidgetItem;

import java.util.Map;

/**
 * A {@link SuggestionWidgetItem} as the search services answer it.
 */
public class SuggestionWidgetItemEntity implements SuggestionWidgetItem {

    private String id;
    private String type;
    /**
     * Null until setMetadata runs; edits through getMetadata change this item's map.
     */
    private Map<String, String> metadata;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(final Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
