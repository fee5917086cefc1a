package com.amazon.windowshop.search;

import java.io.Serializable;

/**
 * The search alias (department) that a search is narrowed to: its key goes into the query, its value is the name
 * shown. It travels inside a serialized SearchResultsModel.
 */
public class SearchAliasKeyValuePair implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mKey;

    private String mValue;

    public String getKey() {
        return mKey;
    }

    public void setKey(final String key) {
        mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(final String value) {
        mValue = value;
    }
}
