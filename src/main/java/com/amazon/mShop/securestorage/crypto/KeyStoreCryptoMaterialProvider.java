/*
 * Keeps versioned AES-256 GCM keys in the AndroidKeyStore and tracks them in the SSKeyVersionStore
 * SharedPreferences, which holds two kinds of entry. An entry keyed keyName#version holds the JSON
 * CryptoMetaData of that version, and the bare keyName holds its latest version number.
 * getActiveSecret follows that pointer to the latest metadata and loads its key; when there is no
 * key or it is over a year old, it goes through createKeyAndStore, which generates the key under a
 * process-wide lock and then writes the metadata and the pointer. deleteSecret walks versions 1 to
 * latest and removes the entries from both stores.
 */
package com.amazon.mShop.securestorage.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.amazon.mShop.securestorage.ErrorCode;
import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.RetryableException;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.metric.SimpleTimer;
import com.amazon.mShop.util.DebugUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class KeyStoreCryptoMaterialProvider implements CryptoMaterialProvider {

    private static final String TAG = KeyStoreCryptoMaterialProvider.class.getSimpleName();

    /**
     * Has one permit, fair ordering and is static, so key creation is serialized across every
     * instance in the process; only createKeyAndStore acquires it, and reads take no lock.
     */
    private static final Semaphore SERIAL_ACCESS_LOCK = new Semaphore(1, true);

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private final KeyStore mKeyStore;

    private final Context context;

    private final MetricsHelper metricsHelper;

    @Inject
    public KeyStoreCryptoMaterialProvider(Context context, MetricsHelper metricsHelper) {
        this.context = context;
        this.metricsHelper = metricsHelper;
        // The key store is loaded once here; if loading fails, a RuntimeException is thrown out of
        // the constructor.
        this.mKeyStore = getKeyStoreInstance();
    }

    /**
     * Uses the access options only when a new version is created. For example, if the latest
     * version 3 was created 400 days ago, version 4 is generated and returned. When unexpired
     * metadata exists but the key store has no entry for it, the result carries a null key and a
     * metric is recorded; no new key is created.
     */
    @Override
    public CryptoMaterial getActiveSecret(String keyName,
                                          KeyMaterialAccessControlOptions keyMaterialAccessControlOptions) throws RetryableException, NonRetryableException {
        CryptoMaterial material;
        Optional<CryptoMetaData> latestKeyInfoInfo = getLatestKeyInfoFromSharedPrefs(keyName);
        if (!latestKeyInfoInfo.isPresent()) {
            Log.i(TAG, "No Key found with name : " + keyName + ". Creating a new key with version 1.");
            material = createKeyAndStore(keyName, 1, keyMaterialAccessControlOptions);
        } else {
            CryptoMetaData cryptoMetaData = latestKeyInfoInfo.get();
            if (isKeyExpired(cryptoMetaData)) {
                Log.i(TAG, "Expired version : " + cryptoMetaData.getVersion() +
                          "found for key : " + keyName + ". Creating a new version.");
                material = createKeyAndStore(keyName,
                        cryptoMetaData.getVersion() + 1,
                        keyMaterialAccessControlOptions);
            } else {
                Optional<SecretKey> secretKeyOptional = getKey(cryptoMetaData);
                SecretKey secretKey = null;
                if (secretKeyOptional.isPresent()) {
                    secretKey = secretKeyOptional.get();
                } else {
                    metricsHelper.recordCounterMetric("NO_KEY_FOUND_FOR_META_DATA", 1);
                    Log.e(TAG, "Key not found for crypto meta data : " + cryptoMetaData.toString());
                }
                material = CryptoMaterial.builder()
                        .secretKey(secretKey)
                        .cryptoMetaData(cryptoMetaData)
                        .build();
            }
        }
        return material;
    }

    @Override
    public void deleteSecret(final String keyName) throws NonRetryableException {
        Optional<CryptoMetaData> latestKeyInfoInfo = getLatestKeyInfoFromSharedPrefs(keyName);
        Log.i(TAG, "Delete Secret request received for keyName : " + keyName);
        if (!latestKeyInfoInfo.isPresent()) {
            Log.i(TAG, "Returning as no cryptoMetaData found for keyName : " + keyName);
            return;
        }

        // Versions start at 1 and increase by one, so the loop below visits every alias this class
        // could have created for the name.
        final int latestVersion = latestKeyInfoInfo.get().getVersion();
        SharedPreferences sharedPreferences = getSharedPrefs();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int version = 1; version <= latestVersion; version++) {
            deleteKeyFromKeyStore(keyName, version);
            editor.remove(getKeyStoreAlias(keyName, version));
        }

        // Removing the latest-version pointer happens in the same single commit as the per-version
        // metadata removals.
        editor.remove(keyName);
        editor.commit();
    }

    /**
     * Returns null, not an empty result, when the key store has no entry for this name and
     * version, so callers must check for null.
     */
    @Override
    public CryptoMaterial getSecret(CryptoMetaData cryptoMetaData) throws NonRetryableException {
        Optional<SecretKey> secretKeyOptional = getKey(cryptoMetaData);
        if (secretKeyOptional.isPresent()) {
            return CryptoMaterial.builder()
                    .cryptoMetaData(cryptoMetaData)
                    .secretKey(secretKeyOptional.get())
                    .build();
        } else {
            return null;
        }
    }

    @Override
    public List<String> getSecretNames() {
        Map<String, ?> map = getSharedPrefs().getAll();
        Set<String> setOfKeys = map.keySet();
        List<String> listOfKeys = new ArrayList<>();
        // Per-version entries contain '#' and are skipped, leaving only latest-version pointers.
        // For example, the entries a#1, a#2 and a yield [a]. A key name that itself contains '#'
        // would never be listed.
        for (String keyAlias : setOfKeys) {
            if (!keyAlias.contains("#")) {
                listOfKeys.add(keyAlias);
            }
        }
        return listOfKeys;
    }

    /**
     * After taking the lock, the key store is checked again so that callers which raced past the
     * same expiry or absence check reuse the key the first caller created instead of generating
     * the alias twice. Interruption while waiting becomes a RetryableException. The lockAcquired
     * flag makes sure the permit is released only if acquire succeeded.
     */
    private CryptoMaterial createKeyAndStore(String keyName,
                                             int version,
                                             KeyMaterialAccessControlOptions keyMaterialAccessControlOptions) throws RetryableException, NonRetryableException {
        CryptoMaterial material;
        boolean lockAcquired = false;
        try {
            SERIAL_ACCESS_LOCK.acquire();
            lockAcquired = true;
            CryptoMetaData cryptoMetaData = CryptoMetaData.builder()
                    .keyName(keyName)
                    .version(version)
                    .build();
            Optional<SecretKey> key = getKey(cryptoMetaData);
            if (key.isPresent()) {
                DebugUtil.Log.d(TAG, "Secret Key already exists. Returning");
                material = CryptoMaterial.builder()
                        .cryptoMetaData(cryptoMetaData)
                        .secretKey(key.get())
                        .build();
            } else {
                material = createKey(cryptoMetaData, keyMaterialAccessControlOptions);
            }

            // The creation time is reset even when an existing key is reused, so the one-year
            // expiry counts from this moment.
            cryptoMetaData.setCreatedTimeStamp(System.currentTimeMillis());
            // Metadata is stored before the pointer, so the pointer is only advanced after the
            // metadata for that version has been written.
            storeCryptoMetaDataInSharedPrefs(cryptoMetaData);
            storeLatestKeyInfoInfoSharedPrefs(cryptoMetaData);
        } catch (InterruptedException e) {
            throw new RetryableException("Error occurred while acquiring a lock.", ErrorCode.INTERNAL_ISSUE);
        } finally {
            if (lockAcquired) {
                SERIAL_ACCESS_LOCK.release();
            }
        }
        return material;
    }

    /**
     * Looks up the alias with no password and casts the entry to SecretKey; a missing entry gives
     * an absent result. The latency metric is recorded in finally, so failed lookups are timed
     * too.
     */
    private Optional<SecretKey> getKey(CryptoMetaData cryptoMetaData) throws NonRetryableException {
        SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();
        try {
            String keyAlias = getKeyStoreAlias(cryptoMetaData.getKeyName(), cryptoMetaData.getVersion());
            return Optional.fromNullable(
                    (SecretKey) mKeyStore.getKey(keyAlias, null));
        } catch (final UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
            throw new NonRetryableException("Error occurred while retrieving key from KeyStore.", ErrorCode.INTERNAL_ISSUE);
        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("KEY_STORE_GEY_KEY", simpleTimer);
        }
    }

    /**
     * Generates a 256-bit AES key inside AndroidKeyStore for encryption and decryption in GCM mode
     * with no padding. The finally block always records latency and reports the success counter as
     * 1, or as 0 when a checked generation error was caught.
     */
    private CryptoMaterial createKey(CryptoMetaData cryptoMetaData,
                                     KeyMaterialAccessControlOptions keyMaterialAccessControlOptions) throws NonRetryableException {
        SimpleTimer simpleTimer = new SimpleTimer();
        simpleTimer.startTimer();
        boolean successFlag = true;
        try {
            final String keyAlias = getKeyStoreAlias(cryptoMetaData.getKeyName(), cryptoMetaData.getVersion());
            Log.i(TAG, "Creating a new Key with Alias : " + keyAlias);

            final KeyGenerator keyGenerator =
                    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            final KeyGenParameterSpec.Builder keySpecBuilder = new KeyGenParameterSpec.Builder(
                    keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
            keySpecBuilder.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);

            // When authentication is not required, neither setting is applied and the builder's
            // defaults stay in place, so the validity duration is ignored.
            if (keyMaterialAccessControlOptions.isAuthenticationRequired()) {
                keySpecBuilder.setUserAuthenticationRequired(keyMaterialAccessControlOptions.isAuthenticationRequired())
                        .setUserAuthenticationValidityDurationSeconds(keyMaterialAccessControlOptions.getAuthenticationValidityDurationSeconds());
            }

            keyGenerator.init(keySpecBuilder.build());
            final SecretKey secretKey = keyGenerator.generateKey();
            return CryptoMaterial.builder()
                    .secretKey(secretKey)
                    .cryptoMetaData(cryptoMetaData)
                    .build();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            successFlag = false;
            throw new NonRetryableException("Error occurred while creating a Secret", ErrorCode.INTERNAL_ISSUE, e);

        } finally {
            simpleTimer.stopTimer();
            metricsHelper.recordLatency("KEY_STORE_CREATE_KEY", simpleTimer);
            metricsHelper.recordCounterMetric("KEY_STORE_CREATE_KEY_SUCCESS", successFlag ? 1 : 0);
        }
    }

    private void deleteKeyFromKeyStore(String keyName, int version) throws NonRetryableException {
        String keyAlias = getKeyStoreAlias(keyName, version);
        try {
            Log.i(TAG, "Deleting key with alias : " + keyAlias + " from key store.");
            // Deletion failures surface as NonRetryableException; in deleteSecret this happens
            // before the editor commits, so earlier versions may already be gone from the key
            // store while their preference entries remain.
            mKeyStore.deleteEntry(keyAlias);
        } catch (KeyStoreException e) {
            throw new NonRetryableException("Error occurred while deleting the Secret key : " + e.getMessage(), ErrorCode.INTERNAL_ISSUE, e);
        }
    }

    /**
     * Writes the metadata as JSON under the same keyName#version string used as the key store
     * alias, and commits synchronously.
     */
    private void storeCryptoMetaDataInSharedPrefs(CryptoMetaData cryptoMetaData) throws NonRetryableException {
        SharedPreferences sharedPreferences = getSharedPrefs();
        String alias = getKeyStoreAlias(cryptoMetaData.getKeyName(), cryptoMetaData.getVersion());
        try {
            String cryptoMetaDataStr = OBJECT_MAPPER.writeValueAsString(cryptoMetaData);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(alias, cryptoMetaDataStr);
            editor.commit();
        } catch (JsonProcessingException e) {
            throw new NonRetryableException("Error adding key meta data info to sharedPrefs", ErrorCode.INTERNAL_ISSUE, e);
        }
    }

    private Optional<CryptoMetaData> getCryptoMetaDataInSharedPrefs(String keyName, int version) throws NonRetryableException {
        String alias = getKeyStoreAlias(keyName, version);
        String cryptoMetaDataStr = getSharedPrefs().getString(alias, null);
        // A missing or blank entry is reported as absent, while unparsable JSON becomes a
        // NonRetryableException.
        if (StringUtils.isBlank(cryptoMetaDataStr)) {
            return Optional.absent();
        }
        try {
            return Optional.of(OBJECT_MAPPER.readValue(cryptoMetaDataStr, CryptoMetaData.class));
        } catch (IOException e) {
            throw new NonRetryableException("Error retrieving key meta data info from sharedPrefs", ErrorCode.INTERNAL_ISSUE, e);
        }
    }

    private void storeLatestKeyInfoInfoSharedPrefs(CryptoMetaData cryptoMetaData) {
        SharedPreferences sharedPreferences = getSharedPrefs();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(cryptoMetaData.getKeyName(), cryptoMetaData.getVersion());
        editor.commit();
    }

    private Optional<CryptoMetaData> getLatestKeyInfoFromSharedPrefs(String keyName) throws NonRetryableException {
        // -1 marks a missing pointer, which is safe because real versions start at 1. If the
        // pointer exists but its metadata entry does not, the result is still absent, so
        // getActiveSecret falls back to version 1 and may reuse that key.
        int version = getSharedPrefs().getInt(keyName, -1);
        if (version == -1) {
            DebugUtil.Log.d(TAG, "No Entry found for latestKey info for key : " + keyName);
            return Optional.absent();
        }

        return getCryptoMetaDataInSharedPrefs(keyName, version);
    }

    private KeyStore getKeyStoreInstance() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, here with no parameter, before any getKey,
            // deleteEntry or generation call works against it.
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            metricsHelper.recordCounterMetric("KEY_STORE_INSTANTIATION_FAILURE", 1);
            throw new RuntimeException("Exception occurred while instantiating Key Store", e);
        }
    }

    /**
     * The comparison is strict, so a key is treated as expired only once more than exactly
     * 31556952000 ms has passed since its creation time.
     */
    private boolean isKeyExpired(CryptoMetaData cryptoMetaData) {
        // one average Gregorian year in milliseconds
        return System.currentTimeMillis() - cryptoMetaData.getCreatedTimeStamp() > 31556952000L;
    }

    private SharedPreferences getSharedPrefs() {
        // MODE_PRIVATE limits this file to the calling app, and every method reads and writes this
        // one store.
        return context.getSharedPreferences("SSKeyVersionStore", Context.MODE_PRIVATE);
    }

    /**
     * Builds the key store alias and per-version preference key, so name token and version 2 give
     * token#2.
     */
    private String getKeyStoreAlias(String keyName, int keyVersion) {
        return keyName + "#" + keyVersion;
    }

}
