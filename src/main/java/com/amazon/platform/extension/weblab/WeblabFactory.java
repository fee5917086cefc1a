package com.amazon.platform.extension.weblab;

/**
 * Creates the weblab objects of the configured weblabs.
 */
public interface WeblabFactory {
    Weblab newWeblab(String name, String defaultTreatment);
}
