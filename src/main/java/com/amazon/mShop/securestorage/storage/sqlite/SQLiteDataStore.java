/*
 * Stores SecureEnvelope records in a Room-backed SQLite table. Each envelope becomes a SecureData
 * row whose primary key joins featureId, id and customerId with '#'. Every public method starts a
 * SimpleTimer, delegates to SecureDataDao, and records latency under its own metric name in a
 * finally block, so the metric is written even when the DAO call throws. Reads are converted back
 * through toSecureEnvelope, and a successful getItem also queues a lastInteractedTime update on
 * the injected executor. Lookups and expiry marking rebuild the key with generateUniqueKey, so
 * they find a row only if the same three values were used when it was saved.
 */
package com.amazon.mShop.securestorage.storage.sqlite;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.mShop.securestorage.crypto.CryptoMetaData;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.metric.SimpleTimer;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.storage.SecureEnvelope;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;

public class SQLiteDataStore implements DataStore {

    /**
     * Performs all SQL work; this class only builds keys, converts between the two record types
     * and times each call.
     */
    private SecureDataDao secureDataDao;

    private MetricsHelper metricsHelper;

    /**
     * Runs the lastInteractedTime updates queued by getItem, off the calling thread unless the
     * executor runs tasks inline.
     */
    private Executor executor;

    /** Constructor for SQLiteDataStore */
    public SQLiteDataStore(
            @NonNull SecureDataDao secureDataDao,
            @NonNull MetricsHelper metricsHelper,
            @NonNull Executor executor) {
        this.secureDataDao = secureDataDao;
        this.metricsHelper = metricsHelper;
        this.executor = executor;
    }

    /**
     * Method to save provided {@link SecureEnvelope} into SQLite database.
     *
     * @param secureEnvelope {@link SecureEnvelope}
     */
    @Override
    public void saveItem(@NonNull SecureEnvelope secureEnvelope) {

        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            final SecureData secureData = toSecureData(secureEnvelope);

            // The save time overrides any createdTime or lastInteractedTime already set on the
            // envelope, so both start equal, e.g. 1000 and 1000 for a save at millisecond 1000.
            final long currentTime = System.currentTimeMillis();
            secureData.setCreatedTime(currentTime);
            secureData.setLastInteractedTime(currentTime);

            secureDataDao.insertItem(secureData);
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_SAVE_ITEM", simpleTimer);
        }
    }

    /**
     * Method to retrieve {@link SecureEnvelope} from SQLite database using given {@link
     * SecureEnvelope} instance. Examine the passed secureEnvelope's featureId, id and customerId
     * attributes and find and return the {@link SecureEnvelope} stored using the given attributes.
     *
     * @param secureEnvelopeToSearch - {@link SecureEnvelope} to search
     * @return {@link SecureEnvelope}
     */
    @Override
    public SecureEnvelope getItem(@NonNull SecureEnvelope secureEnvelopeToSearch) {

        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            // The key must match the one built in saveItem, so an item saved with customerId "c1"
            // is not found by a search with a null customerId.
            final String uniqueKey =
                    generateUniqueKey(
                            secureEnvelopeToSearch.getFeatureId(),
                            secureEnvelopeToSearch.getId(),
                            secureEnvelopeToSearch.getCustomerId());

            final SecureData secureData = secureDataDao.getItem(uniqueKey);

            // A missing row yields null rather than an empty envelope, and no interaction time is
            // updated in that case.
            if (secureData == null) {
                return null;
            }

            // The update is only queued, so the returned envelope still carries the
            // lastInteractedTime read from the row, not the new value.
            updateLastInteractedTime(secureData);

            return toSecureEnvelope(secureData);

        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_GET_ITEM", simpleTimer);
        }
    }

    /** {@inheritDoc} Provide keys for given feature */
    @Override
    @NonNull
    public List<String> getIds(@NonNull String featureId, @Nullable String customerId) {
        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            return secureDataDao.getIds(featureId, customerId);
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_GET_IDS", simpleTimer);
        }
    }

    /** Clear items for given featureId */
    @Override
    public void clearItems(@NonNull String featureId) {
        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            secureDataDao.deleteItemsOfFeature(featureId);
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_CLEAR_ITEMS_OF_FEATURE", simpleTimer);
        }
    }

    /** Clear all items from the data store */
    @Override
    public void clearDataStore() {
        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            secureDataDao.deleteAll();
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_CLEAR_DATA_STORE", simpleTimer);
        }
    }

    /** Removes items */
    @Override
    public void removeItems(@NonNull List<SecureEnvelope> secureEnvelopes) {
        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            // Each envelope is converted in full, including a freshly built uniqueKey, so the
            // entities passed to the DAO carry the same primary key as the stored rows.
            secureDataDao.deleteItems(toSecureData(secureEnvelopes));
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_REMOVE_ITEMS", simpleTimer);
        }
    }

    /**
     * Method to fetch expired {@link SecureEnvelope} from SQLite database, up to the given limit.
     *
     * <p>This method returns an empty list when there are no expired records.
     *
     * @param limit limit
     * @return List of {@link SecureEnvelope} which are expired.
     */
    @NonNull
    @Override
    public List<SecureEnvelope> getExpiredEntriesInfo(long limit) {
        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            // Rows are converted one by one in the order the DAO returns them; when no rows are
            // expired the result is an empty list.
            return toSecureEnvelope(secureDataDao.getExpiredEntries(limit));
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_GET_EXPIRED_ITEMS", simpleTimer);
        }
    }

    /**
     * Method to mark {@link SecureEnvelope} entries as expired in SQLite database.
     *
     * @param expiredSecureEnvelopeList - list of expired {@link SecureEnvelope} entries.
     */
    @Override
    public void markEntriesAsExpired(@NonNull List<SecureEnvelope> expiredSecureEnvelopeList) {
        final SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();

        try {
            // Only the keys are sent to the DAO, so the other envelope fields, such as the
            // encrypted value, play no part here.
            final List<String> uniqueIds = new ArrayList<>();

            for (final SecureEnvelope secureEnvelope : expiredSecureEnvelopeList) {
                final String uniqueId =
                        generateUniqueKey(
                                secureEnvelope.getFeatureId(),
                                secureEnvelope.getId(),
                                secureEnvelope.getCustomerId());
                uniqueIds.add(uniqueId);
            }

            secureDataDao.markEntriesAsExpired(uniqueIds);
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("SQL_EXPIRE_ITEMS", simpleTimer);
        }
    }

    /** Method to update {@link SecureData#lastInteractedTime} for given {@link SecureData} */
    private void updateLastInteractedTime(@NonNull final SecureData secureData) {
        // getItem returns without waiting for this write, and the timestamp is taken when the task
        // runs, which can be later than the read.
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        final long currentTime = System.currentTimeMillis();
                        // Only the row's key is used, so the update targets the same primary key
                        // that getItem read.
                        secureDataDao.updateLastInteractedTime(secureData.getUniqueKey(),
                                currentTime);
                    }
                });
    }

    /** Helper method to convert {@link SecureEnvelope} to {@link SecureData} */
    private SecureData toSecureData(@NonNull final SecureEnvelope secureEnvelope) {
        final String id = secureEnvelope.getId();
        final String featureId = secureEnvelope.getFeatureId();
        final String customerId = secureEnvelope.getCustomerId();

        final String uniqueKey = generateUniqueKey(featureId, id, customerId);

        final SecureData.SecureDataBuilder secureDataBuilder =
                SecureData.builder()
                        .featureId(featureId)
                        .id(id)
                        .customerId(customerId)
                        .uniqueKey(uniqueKey)
                        .encryptedValue(secureEnvelope.getEncryptedValue())
                        .createdTime(secureEnvelope.getCreatedTime())
                        .lastInteractedTime(secureEnvelope.getLastInteractedTime())
                        .timeToLive(secureEnvelope.getTimeToLive());

        final CryptoMetaData cryptoMetaData = secureEnvelope.getCryptoMetaData();

        // Without crypto metadata, the alias stays null and the version stays 0, the builder
        // defaults for those fields.
        if (cryptoMetaData != null) {
            secureDataBuilder
                    .encryptionKeyAlias(secureEnvelope.getCryptoMetaData().getKeyName())
                    .encryptionKeyVersion(secureEnvelope.getCryptoMetaData().getVersion());
        }
        return secureDataBuilder.build();
    }

    /** Helper method to convert {@link SecureData} to {@link SecureEnvelope} */
    private SecureEnvelope toSecureEnvelope(@NonNull final SecureData secureData) {

        // A CryptoMetaData is built for every row, so an envelope saved with null metadata reads
        // back with metadata holding a null key name and version 0.
        final CryptoMetaData cryptoMetaData =
                CryptoMetaData.builder()
                        .keyName(secureData.getEncryptionKeyAlias())
                        .version(secureData.getEncryptionKeyVersion())
                        .build();

        return SecureEnvelope.builder()
                .featureId(secureData.getFeatureId())
                .id(secureData.getId())
                .customerId(secureData.getCustomerId())
                .encryptedValue(secureData.getEncryptedValue())
                .timeToLive(secureData.getTimeToLive())
                .cryptoMetaData(cryptoMetaData)
                .createdTime(secureData.getCreatedTime())
                .lastInteractedTime(secureData.getLastInteractedTime())
                .build();
    }

    @NonNull
    private List<SecureEnvelope> toSecureEnvelope(@NonNull final List<SecureData> secureDataList) {
        // Keeps the input order; an empty input gives an empty list.
        final List<SecureEnvelope> secureEnvelopeList = new ArrayList<>();

        for (final SecureData secureData : secureDataList) {
            secureEnvelopeList.add(toSecureEnvelope(secureData));
        }

        return secureEnvelopeList;
    }

    /** Builds the key "featureId#id", followed by "#customerId" when a customer id is present. */
    @NonNull
    private String generateUniqueKey(
            @NonNull final String featureId,
            @Nullable final String id,
            @Nullable final String customerId) {
        // For example, featureId "cart", id "42" and customerId "c1" give "cart#42#c1". A null,
        // empty or whitespace-only customerId gives "cart#42", so those three cases share one key.
        // A null id is appended by StringBuilder as the text "null".
        final StringBuilder uniqueKey = new StringBuilder();
        uniqueKey.append(featureId);
        uniqueKey.append("#");
        uniqueKey.append(id);

        if(StringUtils.isNotBlank(customerId)) {
            uniqueKey.append("#");
            uniqueKey.append(customerId);
        }

        return uniqueKey.toString();
    }

    @NonNull
    private List<SecureData> toSecureData(@NonNull final List<SecureEnvelope> secureEnvelopes) {
        // Keeps the input order, and each element gets its uniqueKey rebuilt by the
        // single-envelope conversion.
        final List<SecureData> secureDataList = new ArrayList<>();

        for (final SecureEnvelope secureEnvelope : secureEnvelopes) {
            secureDataList.add(toSecureData(secureEnvelope));
        }

        return secureDataList;
    }
}
