package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import java.util.concurrent.Future;

/**
 * Represents a MobileWeblabClient.
 *
 */
public interface IMobileWeblabClient {
    /**
     * Gets the weblab with the given name with the current client settings.
     *
     * @param weblabName name of the weblab
     * @throws IllegalArgumentException weblabName is invalid
     * @throws IllegalStateException client is not ready to provide weblabs
     */
    IMobileWeblab getWeblab(String weblabName)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Gets the settings object for this client.
     */
    IMobileWeblabClientAttributes getIMobileWeblabClientAttributes();

    /**
     * Gets the session id for this weblab client.
     */
    String getSession();

    /**
     * Checks if the treatment for a weblab is locked.
     *
     * @param weblabName name of the weblab to check
     * @return boolean
     */
    boolean isWeblabLocked(String weblabName);

    /**
     * Locks the treatment of the specified weblab.
     *
     * @param weblabName name of the weblab to lock
     * @param lockId lock to apply
     */
    void lockWeblab(String weblabName, String lockId)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Removes a treatment lock for the specified weblab.
     *
     * @param weblabName name of the weblab to unlock
     */
    void unlockWeblab(String weblabName);

    /**
     * Sets the session id for this client.
     *
     * @param sessionId session id used for generating treatments
     */
    void setSessionId(String sessionId) throws IllegalArgumentException;

    /**
     * Sets the marketplace id for this client.
     *
     * @param marketplaceId marketplace to use when generating treatments
     */
    void setMarketplaceId(String marketplaceId)
            throws IllegalArgumentException;

    /**
     * Sets the marketplace id and session id for this client.
     *
     * @param sessionId session id used for generating treatments
     * @param marketplaceId marketplace to use when generating treatments
     */
    void setSessionAndMarketplaceId(String sessionId, String marketplaceId)
            throws IllegalArgumentException;

    /**
     * Registers a weblab with its default treatment. A weblab already registered is left as it is.
     *
     * @param weblabName name of the weblab
     * @param defaultTreatment treatment used until the service assigns one
     * @throws IllegalArgumentException weblabName or defaultTreatment is invalid
     * @throws TooManyRegisteredWeblabsException the client holds the maximum number of weblabs
     */
    void addWeblab(String weblabName, String defaultTreatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException;

    /**
     * Gets the marketplace id for this client.
     */
    String getMarketplace();

    /**
     * Gets the directed id of the customer for this client, or null when no customer is signed in.
     */
    String getDirectedId();

    /**
     * Sets the directed id of the customer for this client.
     *
     * @param directedId directed id, or null when no customer is signed in
     */
    void setDirectedId(String directedId);

    /**
     * Fetches the treatments of every registered weblab from the service.
     *
     * @return the pending update, true once the treatments are stored
     */
    Future<Boolean> updateAsync();
}
