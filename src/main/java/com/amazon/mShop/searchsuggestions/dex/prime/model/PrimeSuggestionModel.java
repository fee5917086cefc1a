/*
 * Plain data holder, with accessors generated by Lombok, for one suggestion's display and click
 * data.
 */
package com.amazon.mShop.searchsuggestions.dex.prime.model;

import lombok.Data;

@Data
public class PrimeSuggestionModel {
    private String text;
    private String linkUrl;
    private String searchTerm;
    private String widgetId;
}
