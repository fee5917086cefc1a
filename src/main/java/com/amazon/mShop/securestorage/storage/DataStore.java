/*
 * Contract for keeping encrypted envelopes keyed by feature and customer, including bulk removal
 * and finding entries whose time ran out against a caller-supplied current time.
 */
package com.amazon.mShop.securestorage.storage;

import java.util.List;

/**
 * Where encrypted items are kept.
 */
public interface DataStore {

    void saveItem(SecureEnvelope secureEnvelope);

    SecureEnvelope getItem(SecureEnvelope secureEnvelopeToSearch);

    List<String> getIds(String featureId, String customerId);

    void clearItems(String featureId);

    void clearDataStore();

    void removeItems(List<SecureEnvelope> secureEnvelopes);

    List<SecureEnvelope> getExpiredEntriesInfo(long currentTime);

    void markEntriesAsExpired(List<SecureEnvelope> expiredSecureEnvelopeList);
}
