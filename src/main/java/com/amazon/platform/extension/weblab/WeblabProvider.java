package com.amazon.platform.extension.weblab;

/**
 * Adds weblabs from code, through the registrar it is handed.
 */
public interface WeblabProvider {
    void onCreateWeblabs(WeblabRegistrar registrar);
}
