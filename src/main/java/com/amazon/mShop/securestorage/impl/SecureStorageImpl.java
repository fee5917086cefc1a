/*
 * Stores, reads, lists and deletes encrypted items for one feature and the currently signed-in
 * account. Each public operation first checks device support and the feature kill switch. Then it
 * validates input, turning IllegalArgumentException into INVALID_INPUT, and does its work under a
 * timer whose finally block records latency and a 0/1 success counter. Every failure inside that
 * work goes through handleException, which rethrows storage exceptions unchanged, wraps others as
 * INTERNAL_ISSUE, counts the error code and reports internal issues to the crash reporter outside
 * debug builds. Values pass through the configuration's attribute transformer to and from strings
 * around encryption.
 */
package com.amazon.mShop.securestorage.impl;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.Log;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.securestorage.ErrorCode;
import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.RetryableException;
import com.amazon.mShop.securestorage.api.SecureStorage;
import com.amazon.mShop.securestorage.config.FeatureLever;
import com.amazon.mShop.securestorage.crypto.Crypter;
import com.amazon.mShop.securestorage.crypto.CryptoMaterial;
import com.amazon.mShop.securestorage.crypto.KeyMaterialAccessControlOptions;
import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.metric.SimpleTimer;
import com.amazon.mShop.securestorage.model.AuthenticationOptions;
import com.amazon.mShop.securestorage.model.AuthenticationType;
import com.amazon.mShop.securestorage.model.SecureItem;
import com.amazon.mShop.securestorage.model.SecureStorageConfiguration;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.storage.SecureEnvelope;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;
import com.amazon.mShop.sso.SSOUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;

import javax.inject.Inject;

/**
 * Implementation of {@link SecureStorage}.
 */
public class SecureStorageImpl<T> implements SecureStorage<T> {
    private static final String TAG = SecureStorageImpl.class.getName();

    private SecureStorageConfiguration configuration;
    private Context context;
    private Crypter crypter;
    private DataStore dataStore;
    private Validator validator;
    private MetricsHelper metricsHelper;
    private KillSwitchLever killSwitchLever;
    private FeatureLever featureLever;
    /**
     * Computed once in the constructor from the configuration's authentication options and reused
     * for every encrypt call.
     */
    private KeyMaterialAccessControlOptions keyMaterialAccessControlOptions;
    private SecureStorageCleaner secureStorageCleaner;

    @Inject
    public SecureStorageImpl(SecureStorageConfiguration configuration, Context context, Crypter crypter, DataStore dataStore,
                             Validator validator, MetricsHelper metricsHelper, KillSwitchLever killSwitchLever,
                             FeatureLever featureLever, SecureStorageCleaner secureStorageCleaner) {
        this.configuration = configuration;
        this.context = context;
        this.crypter = crypter;
        this.dataStore = dataStore;
        this.validator = validator;
        this.metricsHelper = metricsHelper;
        this.killSwitchLever = killSwitchLever;
        this.featureLever = featureLever;
        // This is the only constructor step with logic. It reads getAuthenticationOptions, so a
        // configuration without them fails here.
        keyMaterialAccessControlOptions = createKeyMaterialOptions(configuration.getAuthenticationOptions());
        this.secureStorageCleaner = secureStorageCleaner;
    }

    @Override
    public void put(SecureItem<T> secureItem) throws RetryableException, NonRetryableException {
        // The support check runs before input validation. An unsupported device or feature
        // therefore gets NOT_SUPPORTED even for bad input, and no PUT latency or success metric is
        // recorded.
        validateFeatureSupport();

        try {
            validator.validatePutRequest(secureItem);
        } catch (IllegalArgumentException e) {
            // This counter is recorded before the timer starts, so invalid requests never show up
            // in PUT latency or PUT_SUCCESS.
            metricsHelper.recordCounterMetric(getFeatureId(), "PUT_INVALID_INPUT", 1.0);
            throw new NonRetryableException(e.getMessage(), ErrorCode.INVALID_INPUT);
        }

        SimpleTimer timer = new SimpleTimer();
        timer.startTimer();

        boolean success = false;
        try {
            // The order is transform to string, encrypt with feature info and key options, wrap
            // bytes and crypto metadata in an envelope, then save. success is set only after the
            // save returns.
            String transformedValue = transformValue(secureItem.getValue());
            Pair<byte[], CryptoMaterial> encryptResult = crypter.encrypt(transformedValue, configuration.getFeatureInfo(), keyMaterialAccessControlOptions);
            SecureEnvelope secureEnvelope = toSecureEnvelope(secureItem, encryptResult);
            dataStore.saveItem(secureEnvelope);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while processing put request.", e);
            // handleException always throws, so success stays false and the finally block records
            // PUT_SUCCESS as 0.0 before the exception leaves.
            handleException(e);
        } finally {
            timer.stopTimer();
            metricsHelper.recordLatency(getFeatureId(), "PUT", timer);
            metricsHelper.recordCounterMetric(getFeatureId(), "PUT_SUCCESS", success ? 1.0 : 0.0);
        }
    }

    @Override
    public SecureItem<T> get(SecureItem<T> secureItem) throws RetryableException, NonRetryableException {
        validateFeatureSupport();

        try {
            validator.validateGetRequest(secureItem);
        } catch (IllegalArgumentException e) {
            metricsHelper.recordCounterMetric(getFeatureId(), "GET_INVALID_INPUT", 1.0);
            throw new NonRetryableException(e.getMessage(), ErrorCode.INVALID_INPUT);
        }

        SecureItem<T> result = null;
        SimpleTimer timer = new SimpleTimer();
        timer.startTimer();
        boolean success = false;
        try {
            // The lookup envelope carries only feature, account, id and TTL. The store returns the
            // saved envelope or null.
            SecureEnvelope secureEnvelope = toSecureEnvelope(secureItem);
            secureEnvelope = dataStore.getItem(secureEnvelope);
            // A missing entry gives NO_DATA_FOUND, while an entry that exists but has no encrypted
            // value gives DATA_EXPIRED. Both are thrown inside the try, so handleException
            // rethrows them and counts their own codes.
            if (null == secureEnvelope) {
                throw new NonRetryableException("No data found with the provided input.", ErrorCode.NO_DATA_FOUND);
            }
            if (null == secureEnvelope.getEncryptedValue()) {
                throw new NonRetryableException("The data has expired.", ErrorCode.DATA_EXPIRED);
            }
            String decryptedValue = crypter.decrypt(secureEnvelope.getEncryptedValue(), secureEnvelope.getCryptoMetaData());
            result = toSecureItem(secureEnvelope, decryptedValue);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while processing get request.", e);
            handleException(e);
        } finally {
            timer.stopTimer();
            metricsHelper.recordLatency(getFeatureId(), "GET", timer);
            metricsHelper.recordCounterMetric(getFeatureId(), "GET_SUCCESS", success ? 1.0 : 0.0);
        }
        return result;
    }

    @Override
    public List<String> getIds() throws RetryableException, NonRetryableException {
        validateFeatureSupport();

        List<String> idList = null;
        SimpleTimer timer = new SimpleTimer();
        timer.startTimer();
        boolean success = false;
        try {
            String featureId = getFeatureId();
            // Ids are scoped to both this feature and the current account, so another account's
            // items under the same feature are not listed.
            idList = dataStore.getIds(featureId, getActiveCustomerId());
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while retrieving the items of feature : " + getFeatureId(), e);
            handleException(e);
        } finally {
            timer.stopTimer();
            metricsHelper.recordLatency(getFeatureId(), "GET_IDS", timer);
            metricsHelper.recordCounterMetric(getFeatureId(), "GET_IDS_SUCCESS", success ? 1.0 : 0.0);
        }
        return idList;
    }

    @Override
    public void removeItem(SecureItem<T> secureItem) throws RetryableException, NonRetryableException {
        validateFeatureSupport();

        SimpleTimer timer = new SimpleTimer();
        timer.startTimer();
        boolean success = false;
        try {
            // No input validation is done here. A null item fails inside toSecureEnvelope with a
            // NullPointerException, which handleException turns into an INTERNAL_ISSUE
            // NonRetryableException.
            dataStore.removeItems(ImmutableList.of(toSecureEnvelope(secureItem)));
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while deleting the items.", e);
            handleException(e);
        } finally {
            timer.stopTimer();
            metricsHelper.recordLatency(getFeatureId(), "REMOVE_ITEM", timer);
            metricsHelper.recordCounterMetric(getFeatureId(), "REMOVE_ITEM_SUCCESS", success ? 1.0 : 0.0);
        }
    }

    @Override
    public void clear() throws RetryableException, NonRetryableException {
        validateFeatureSupport();

        SimpleTimer timer = new SimpleTimer();
        timer.startTimer();
        boolean success = false;
        try {
            // Delegates to the cleaner with a one-element set, so only this feature's storage and
            // keys are cleared, across all accounts as far as this call shows.
            secureStorageCleaner.clearFeatureStorageAndKeys(ImmutableSet.of(getFeatureId()));
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while clearing the items for feature : " + getFeatureId(), e);
            handleException(e);
        } finally {
            timer.stopTimer();
            metricsHelper.recordLatency(getFeatureId(), "CLEAR", timer);
            metricsHelper.recordCounterMetric(getFeatureId(), "CLEAR_SUCCESS", success ? 1.0 : 0.0);
        }
    }

    /**
     * Read fresh on each call, so an item saved under one account is looked up under whichever
     * account is current at get time.
     */
    private String getActiveCustomerId() {
        return SSOUtil.getCurrentAccount(context);
    }

    /**
     * The put envelope is the only one carrying encrypted bytes and crypto metadata. The other
     * overload builds key-only envelopes for lookup and removal.
     */
    private SecureEnvelope toSecureEnvelope(SecureItem<T> secureItem, Pair<byte[], CryptoMaterial> encryptResult) {
        return SecureEnvelope.builder()
                .featureId(getFeatureId())
                .customerId(getActiveCustomerId())
                .id(secureItem.getId())
                .timeToLive(secureItem.getTimeToLive())
                .encryptedValue(encryptResult.first)
                .cryptoMetaData(encryptResult.second.getCryptoMetaData())
                .build();
    }

    private SecureEnvelope toSecureEnvelope(SecureItem<T> secureItem) {
        return SecureEnvelope.builder()
                .featureId(getFeatureId())
                .id(secureItem.getId())
                .customerId(getActiveCustomerId())
                .timeToLive(secureItem.getTimeToLive())
                .build();
    }

    private SecureItem<T> toSecureItem(SecureEnvelope secureEnvelope, String decryptedValue) {
        // The cast to T is erased at runtime. If the transformer returns the wrong type, the
        // ClassCastException surfaces where the caller uses the value, not here.
        T value = (T) configuration.getAttributeTransformer().unconvert(decryptedValue);
        return SecureItem.<T>builder()
                .id(secureEnvelope.getId())
                .timeToLive(secureEnvelope.getTimeToLive())
                .value(value)
                .build();
    }

    private String transformValue(T value) {
        // The transformer must return a String. Any other type throws ClassCastException inside
        // put's try, which is reported as INTERNAL_ISSUE.
        return (String) configuration.getAttributeTransformer().convert(value);
    }

    private String getFeatureId() {
        return configuration.getFeatureInfo().getFeatureId();
    }

    /**
     * Never returns normally. Every branch throws, and the finally block records the counter and
     * crash report first.
     */
    private void handleException(Exception e) throws RetryableException, NonRetryableException {
        // Stays INTERNAL_ISSUE only for exceptions that are not one of the two storage exception
        // types.
        ErrorCode errorCode = ErrorCode.INTERNAL_ISSUE;
        try {
            if (e instanceof RetryableException) {
                errorCode = ((RetryableException) e).getErrorCode();
                throw (RetryableException) e;
            } else if (e instanceof NonRetryableException) {
                errorCode = ((NonRetryableException) e).getErrorCode();
                throw (NonRetryableException) e;
            } else {
                throw new NonRetryableException(e.getMessage(), errorCode);
            }
        } finally {
            // The counter name is the error code itself, so for example a get miss records
            // NO_DATA_FOUND with 1.0 under this feature.
            metricsHelper.recordCounterMetric(getFeatureId(), errorCode.toString(), 1.0);
            // Only unexpected failures reach the crash reporter. They are skipped in debug builds
            // and when no reporter instance exists.
            if (ErrorCode.INTERNAL_ISSUE.equals(errorCode)) {
                if (!DebugSettings.isDebugEnabled()) {
                    CrashDetectionHelper crashReporter = CrashDetectionHelper.getInstance();
                    if (crashReporter != null) {
                        crashReporter.reportCrash(e);
                    }
                }
            }
        }
    }

    /*
     * The supportability is controlled by the device check and kill switches
     * This void method is called before performing any of the operations.
     * */
    private void validateFeatureSupport() throws NonRetryableException {
        // The device check comes first. Both failures use NOT_SUPPORTED and differ only in the
        // message.
        if (!featureLever.isDeviceSupported()) {
            throw new NonRetryableException("Secure Storage is currently not supported for this device.", ErrorCode.NOT_SUPPORTED);
        } else if (!killSwitchLever.isSecureStorageSupported(getFeatureId())) {
            throw new NonRetryableException("Secure Storage is currently not supported for featureId: " + getFeatureId(), ErrorCode.NOT_SUPPORTED);
        }
    }

    private KeyMaterialAccessControlOptions createKeyMaterialOptions(AuthenticationOptions authenticationOptions) {
        // Any authentication type other than NONE requires authentication. The validity duration
        // is passed through unchanged, and Validator has already required it to be above 0 in that
        // case.
        boolean isAuthenticationRequired = !AuthenticationType.NONE.equals(authenticationOptions.getAuthenticationType());
        return KeyMaterialAccessControlOptions.builder()
                .authenticationValidityDurationSeconds(authenticationOptions.getAuthenticationValidityDurationSeconds())
                .isAuthenticationRequired(isAuthenticationRequired)
                .build();
    }
}
