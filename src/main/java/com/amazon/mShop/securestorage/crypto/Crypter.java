/*
 * Encrypts and decrypts feature strings with AES in GCM mode, gzip-compressing the text before
 * encryption and decompressing it after. encrypt looks up the active key for a feature through
 * CryptoMaterialProvider and returns the ciphertext bytes together with that CryptoMaterial. The
 * caller later passes that CryptoMaterial's CryptoMetaData to decrypt so the same key can be
 * fetched with getSecret. The ciphertext is text made of the IV, the tag length and the data
 * joined by ']' and carried as UTF-8 bytes. Both directions share one Cipher per thread and report
 * latency and a 0/1 failure counter to MetricsHelper.
 */
package com.amazon.mShop.securestorage.crypto;

import android.security.keystore.UserNotAuthenticatedException;
import android.support.v4.util.Pair;
import android.util.Base64;
import android.util.Log;

import com.amazon.mShop.securestorage.ErrorCode;
import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.RetryableException;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.metric.SimpleTimer;
import com.amazon.mShop.securestorage.model.FeatureInfo;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.inject.Inject;

public class Crypter {

    private static final String TAG = Crypter.class.getName();
    /**
     * Applied to the UTF-8 plaintext before encryption and reversed after decryption, so the two
     * directions must stay symmetric.
     */
    private GzipCompressor compressor = new GzipCompressor();

    private CryptoMaterialProvider cryptoMaterialProvider;
    private MetricsHelper metricsHelper;
    /**
     * Cipher objects hold per-operation state and are not thread-safe, so each thread lazily gets
     * its own instance, which is re-initialised at the start of every encrypt or decrypt.
     */
    private ThreadLocal<Cipher> cipherWrapper = new ThreadLocal<>();

    @Inject
    public Crypter(CryptoMaterialProvider cryptoMaterialProvider, MetricsHelper metricsHelper){
        this.cryptoMaterialProvider = cryptoMaterialProvider;
        this.metricsHelper = metricsHelper;
    }

    /**
     * Method to encrypt the data using AES GCM algorithm.
     * @param data - Data to be encrypted
     * @param featureInfo - {@link FeatureInfo} related information
     * @param keyMaterialAccessControlOptions - {@link KeyMaterialAccessControlOptions}
     * @return - Encrypted data and the cryptographic metadata associated with it
     * @throws RetryableException - {@link RetryableException} if a retryable issue is encountered with crypto
     * @throws NonRetryableException - {@link NonRetryableException} if a non-retryable issue is encountered with crypto
     */
    public Pair<byte[], CryptoMaterial> encrypt(String data, FeatureInfo featureInfo, KeyMaterialAccessControlOptions keyMaterialAccessControlOptions)
            throws RetryableException, NonRetryableException {
        // The feature id selects which key is active. The returned CryptoMaterial goes back to the
        // caller so its metadata can be stored next to the ciphertext.
        CryptoMaterial cryptoMaterial = this.cryptoMaterialProvider.getActiveSecret(featureInfo.getFeatureId(), keyMaterialAccessControlOptions);
        byte[] encryptedBytes = encrypt(data, cryptoMaterial.getSecretKey()).getBytes(StandardCharsets.UTF_8);
        return Pair.create(encryptedBytes, cryptoMaterial);
    }

    private String encrypt(String data, SecretKey secretKey) throws NonRetryableException {
        boolean success = false;
        SimpleTimer timer = new SimpleTimer();
        timer.startTimer();
        try {
            Cipher cipher = this.getCipher();
            // No parameter spec is given, so the cipher picks the IV itself. It is read back with
            // getIV below and written into the output.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] bytesToCompress = data.getBytes(StandardCharsets.UTF_8);
            byte[] compressedBytes = compressor.compress(bytesToCompress);
            // Sized at twice getOutputSize so the chunked update calls plus doFinal, which appends
            // the GCM tag, fit without a ShortBufferException. Only the first uptoIndex bytes are
            // encoded.
            byte[] encryptedBytes = new byte[cipher.getOutputSize(compressedBytes.length) * 2];
            int uptoIndex = 0;
            int offsetIndex = 0;
            while(offsetIndex < compressedBytes.length){
                // Input is fed in slices of at most 16 KiB; for 40000 compressed bytes the slices
                // are 16384, 16384 and 7232. Each call's return value, the count of bytes written,
                // advances the write position.
                int bytesConsumed = cipher.update(compressedBytes, offsetIndex, Math.min(compressedBytes.length - offsetIndex, 16 * 1024), encryptedBytes, uptoIndex);
                offsetIndex += Math.min(compressedBytes.length - offsetIndex, 16 * 1024);
                uptoIndex += bytesConsumed;
            }
            uptoIndex += cipher.doFinal(encryptedBytes, uptoIndex);

            String encryptedData = Base64.encodeToString(encryptedBytes, 0, uptoIndex, Base64.NO_WRAP);
            String initVector = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
            // tLen is the authentication tag length in bits, stored so decrypt can rebuild the
            // same GCMParameterSpec.
            int tLen = cipher.getParameters().getParameterSpec(GCMParameterSpec.class).getTLen();
            success = true;
            // Base64 output never contains ']', so decrypt can split on it into exactly three
            // parts.
            return initVector + "]" + tLen + "]" + encryptedData;
        } catch (UserNotAuthenticatedException e){
            throw new NonRetryableException("User not authenticated. You would need to authenticate the user before using the secure storage functionality for this feature." , ErrorCode.USER_NOT_AUTHENTICATED, e );
        } catch (InvalidKeyException | ShortBufferException | IllegalBlockSizeException | BadPaddingException | InvalidParameterSpecException e) {
            throw new NonRetryableException(
                    "Exception occurred while encrypting the data. " + "Reason : " + e.getMessage(),
                    ErrorCode.INTERNAL_ISSUE, e);
        } finally {
            // success is set only just before returning, so any exception, including unchecked
            // ones, is counted as a failure with value 1.0.
            timer.stopTimer();
            this.metricsHelper.recordLatency("CIPHER_ENCRYPT", timer);
            metricsHelper.recordCounterMetric("CIPHER_ENCRYPT_FAILURE", success ? 0.0 : 1.0);
        }
    }

    /**
     * Decrypts the data using AES GCM algorithm.
     * @param data - Data to be decrypted
     * @param cryptoMetaData - The crypto metadata associated with the data
     * @return - Decrypted data
     * @throws NonRetryableException - {@link NonRetryableException} if a non-retryable issue is encountered with crypto
     */
    public String decrypt(byte[] data, CryptoMetaData cryptoMetaData) throws NonRetryableException {
        //Subsequent calls will fetch cipher object from cache
        Cipher cipher;
        SimpleTimer timer = new SimpleTimer();
        timer.startTimer();
        boolean success = false;

        try {
            cipher = this.getCipher();
            // Reverses the last step of the public encrypt, which turned the '<iv>]<tLen>]<data>'
            // text into UTF-8 bytes.
            String overallString = new String(data, StandardCharsets.UTF_8);

            //EncodedInitializationVector + ] DELIMITER + TLen + ] DELIMITER + EncodedEncryptedData
            String[] cryptoInputs = overallString.split("]");
            // Any input that does not split into exactly three parts is rejected before the key
            // lookup; empty input, for example, splits into a single part.
            if(cryptoInputs.length != 3){
                throw new NonRetryableException("Incompatible data for decryption.", ErrorCode.INTERNAL_ISSUE);
            }
            byte[] initVector = Base64.decode(cryptoInputs[0], Base64.DEFAULT);
            int tLen = Integer.parseInt(cryptoInputs[1]);
            String encryptedData = cryptoInputs[2];

            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(tLen, initVector);
            // The key is looked up by the metadata saved at encryption time, not by the feature's
            // currently active key.
            SecretKey secretKey = cryptoMaterialProvider.getSecret(cryptoMetaData).getSecretKey();
            cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);

            byte[] encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT);
            byte[] decryptedBytes = new byte[cipher.getOutputSize(encryptedBytes.length) * 2];
            int offsetIndex = 0;
            // GCM decryption buffers the input; the plaintext is written by doFinal
            while(offsetIndex < encryptedBytes.length){
                cipher.update(encryptedBytes, offsetIndex, Math.min(encryptedBytes.length - offsetIndex, 16 * 1024));
                offsetIndex += Math.min(encryptedBytes.length - offsetIndex, 16 * 1024);
            }
            // doFinal checks the GCM tag over all buffered input. A wrong key or altered data
            // raises AEADBadTagException, a BadPaddingException, which becomes INTERNAL_ISSUE.
            cipher.doFinal(decryptedBytes, 0);
            byte[] decompressedBytes = compressor.decompress(decryptedBytes);
            String decryptedData = new String(decompressedBytes, StandardCharsets.UTF_8);
            success = true;
            return decryptedData;
        } catch (UserNotAuthenticatedException e){
            throw new NonRetryableException("User not authenticated. You would need to authenticate the user before using the secure storage functionality for this feature", ErrorCode.USER_NOT_AUTHENTICATED, e );
        }
        catch (InvalidKeyException | InvalidAlgorithmParameterException | ShortBufferException | IllegalBlockSizeException | BadPaddingException e) {
            throw new NonRetryableException(
                    "Exception occurred while decrypting the data. " + "Reason : " + e.getMessage(),
                    ErrorCode.INTERNAL_ISSUE, e);
        } finally {
            timer.stopTimer();
            this.metricsHelper.recordLatency("CIPHER_DECRYPT", timer);
            metricsHelper.recordCounterMetric("CIPHER_DECRYPT_FAILURE", success ? 0.0 : 1.0);
        }
    }

    /**
     * Lookup failures for the AES/GCM/NoPadding transformation are logged and rethrown unchecked,
     * so they escape the NonRetryableException wrapping in encrypt and decrypt.
     */
    private Cipher getCipher(){
        try {
            if(cipherWrapper.get() == null) {
                cipherWrapper.set(Cipher.getInstance("AES/GCM/NoPadding"));
            }
            return cipherWrapper.get();
        } catch (Exception e) {
            Log.e(TAG, "Failed to get an instance of Cipher", e);
            throw new RuntimeException("Failed to get an instance of Cipher", e);

        }
    }
}
