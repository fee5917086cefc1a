package com.amazon.mobile.mash.sdch.dictionary;

import com.amazon.mobile.mash.sdch.vcdiff.decoder.Dictionary;

import java.net.URL;

/**
 * Manages Dictionary life cycle including downloading, storing, and garbage collecting.
 * Consumers can request a list of available Dictionaries and pick one to use in decoding content.
 */
public interface DictionaryManager {

    /**
     * Retrieves a list of all available (not-expired) client hashes for the given URL.
     * @param url The Url for which Dictionaries should be searched.  The Uri's Domain and Port are used
     *            to find Dictionaries which are applicable for that Domain and Port.
     * @return A list of available Dictionaries.
     * @throws DictionaryException
     */
    String[] getAvailableDictionaries(URL url) throws DictionaryException;

    /**
     * Retrieve a specific Dictionary.
     * @param serverHash The SDCH server hash (associated with the VCDIFF content) to be decoded.
     * @param clientHashes The list of client hashes listed in the Server reply.
     * @param url Requests Dictionaries must be for this URL's Domain and Port.  Useful for
     *            distinguishing between 2 different Dictionaries sharing an identical Client Hash and
     *            Server Hash.
     * @return The applicable Dictionary.
     * @throws DictionaryException
     */
    Dictionary getDictionary(String serverHash, String[] clientHashes, URL url)
            throws DictionaryException;

    /**
     * Downloads and saves the Dictionary specified by the Dictionary URL
     * @param dictionaryUrl The URL of the Dictionary to download
     */
    void downloadDictionary(URL dictionaryUrl);

}
