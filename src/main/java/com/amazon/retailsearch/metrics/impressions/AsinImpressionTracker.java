/*
 * Declares an empty class with no fields or methods.
 */
package com.amazon.retailsearch.metrics.impressions;

public class AsinImpressionTracker {
}
