package com.amazon.searchapp.retailsearch.model;

/**
 * The answer of the postal code check (ValidatePostalCodeServiceCall). No caller reads a field of
 * it yet.
 */
public interface ValidatePostalCodeResult {
}
