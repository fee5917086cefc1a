package com.amazon.searchapp.retailsearch.model;

/**
 * The price offer of one edition (format) of a product, as a multi-store offer lists them.
 */
public interface EditionsPriceInfo {
}
