package com.amazon.searchapp.retailsearch.model;

/**
 * A price of a result item and the link that labels it.
 */
public interface PriceInfo {

    String getPrice();

    Link getLink();
}
