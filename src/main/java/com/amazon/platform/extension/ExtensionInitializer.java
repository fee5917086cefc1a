package com.amazon.platform.extension;

/**
 * Fills the registry with plugins, extension points and extensions from code.
 */
public interface ExtensionInitializer {
    void initialize();
}
