/*
 * Holds the styled text and URL of a federated strip unchanged, for later reading through getters.
 */
package com.amazon.retailsearch.android.ui.results.layout.model;

import com.amazon.searchapp.retailsearch.model.StyledText;

import java.util.List;

/**
 * View Model class for mapping Federated Strip Data fields
 */
public class FederatedStripModel {
    private List<StyledText> text;
    /**
     * Unlike text, this field is package-private, so classes in this package can read or change it
     * without the getter.
     */
    String url;

    public FederatedStripModel(List<StyledText> text, String url) {
        this.text = text;
        this.url = url;
    }

    public List<StyledText> getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
