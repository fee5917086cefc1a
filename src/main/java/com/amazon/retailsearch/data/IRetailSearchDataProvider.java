package com.amazon.retailsearch.data;

/**
 * Source of the retail search data (results, refinements, assets) that the component hands to
 * the views it injects.
 */
public interface IRetailSearchDataProvider {
}
