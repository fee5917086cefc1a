package com.amazon.bundle.store.feature.repositories;

/**
 * {@link StoreFeatureUpdateException} is reported when the metadata server
 * responds that no update is available for the feature.
 */
public final class StoreFeatureUpdateException extends Exception {
}
