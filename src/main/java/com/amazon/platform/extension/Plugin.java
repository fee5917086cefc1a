package com.amazon.platform.extension;

/**
 * A unit of configuration that declares extension points and extensions.
 */
public interface Plugin {
    String getId();
}
