package com.amazon.sics;

/**
 * An image cache: images are asked for by identifier, their states requested in transactions,
 * and the observers hear when each one changes.
 */
public interface ISicsCache {

    void registerObserver(ISicsObserver observer);

    void deregisterObserver(ISicsObserver observer);

    boolean isReady();

    ISicsConfig getConfig();

    /**
     * @return the cache's image of the identifier, a new one not loaded if the cache has none
     */
    ISicsImage get(IFileIdentifier fileId) throws SicsNotReadyException;

    Iterable<ISicsImage> query(SicsQuery query) throws SicsNotReadyException;

    /**
     * @return the images whose state at the given progress is the given one
     */
    Iterable<ISicsImage> query(SicsOperationProgress progress, SicsImageState state)
            throws SicsNotReadyException;

    void startTransaction() throws SicsNotReadyException;

    void startTransaction(String reason) throws SicsNotReadyException;

    /**
     * Ends the innermost transaction; ending the outermost one sends its requests.
     */
    void commitTransaction() throws SicsException;

    /**
     * Frees the memory that no available image holds.
     */
    void trimMemory();

    void shutdown() throws SicsNotReadyException;
}
