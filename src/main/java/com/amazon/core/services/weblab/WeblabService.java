package com.amazon.core.services.weblab;

/**
 * A service that allows looking up Weblab instances.
 */
public interface WeblabService {
    /**
     * Get the Weblab instance associated with the given name and namespace.
     */
    Weblab getWeblab(String weblabName, String weblabNamespace);
}
