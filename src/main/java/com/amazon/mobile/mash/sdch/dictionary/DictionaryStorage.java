package com.amazon.mobile.mash.sdch.dictionary;

import com.amazon.mobile.mash.sdch.vcdiff.decoder.Dictionary;

import java.net.URL;
import java.util.Date;

/**
 * Persistently stores Dictionaries.
 */
public interface DictionaryStorage {

    /**
     * Save the {@see Dictionary} in persistent storage
     * @param dictionaryData The bytes of the Dictionary.
     * @param clientHash Base64 Client Hash of the Dictionary decoded from the bytes.
     * @param serverHash Base64 Server Hash of the Dictionary decoded from the bytes.
     * @param domain Domain for which this Dictionary applies
     * @param expiry Expiry Date for this Dictionary.
     * @param port Port that is allowed for this Dictionary or null.
     * @throws DictionaryException
     */
    void put(byte[] dictionaryData, String clientHash, String serverHash,
             String domain, Date expiry, Integer port)
            throws DictionaryException;

    /**
     * Retrieves a list of all available (not-expired) client hashes for the given Domain
     * @param url The Url for which Dictionaries should be searched.  The Uri's Domain and Port are used
     *            to find Dictionaries which are applicable for that Domain and Port.
     * @return A list of available client hashes.
     * @throws DictionaryException
     */
    String[] get(URL url) throws DictionaryException;

    /**
     * Retrieve a specific Dictionary.
     * @param serverHash The SDCH server hash (associated with the VCDIFF content) to be decoded.
     * @param clientHashes The list of client hashes listed in the Server reply.
     * @param url Requests Dictionaries must be for this URL's Domain and Port.  Useful for
     *            distinguishing between 2 different Dictionaries sharing an identical Client Hash and
     *            Server Hash.
     * @return {@see Dictionary}
     * @throws DictionaryException
     */
    Dictionary get(String serverHash, String[] clientHashes, URL url) throws DictionaryException;

    /**
     * Delete all expired Dictionaries
     *
     * @param today Specifies the time, beyond which Dictionaries will be considered expired
     * @throws DictionaryException
     */
    void deleteExpired(Date today) throws DictionaryException;

}
