package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.cache.ICachePolicy;

/**
 * Creates repositories.
 */
public final class RepositoryFactory {
    private RepositoryFactory() {
    }

    /**
     * @param type kind of repository
     * @param directory directory the repository keeps its backup in
     * @param clientIdentifier identifier of the client that owns the repository
     * @param policy cache policy applied to the treatments read from it
     */
    public static IRepository createRepository(RepositoryType type, String directory, String clientIdentifier,
            ICachePolicy policy) {
        if (type != RepositoryType.FILE) {
            throw new IllegalArgumentException(type + " is not supported");
        }
        return new Repository(policy, new FileStorage(directory, clientIdentifier), clientIdentifier);
    }
}
