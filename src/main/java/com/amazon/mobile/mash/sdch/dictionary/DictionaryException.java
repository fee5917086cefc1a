package com.amazon.mobile.mash.sdch.dictionary;

/**
 * Encapsulates any Exception thrown from classes in the Dictionary package.
 */
public class DictionaryException extends Exception {

    /**
     * Checked exception for storage, hashing and metadata parsing failures.
     */
    public DictionaryException(String message) {
        super(message);
    }

    public DictionaryException(String message, Throwable cause) {
        super(message, cause);
    }

}
