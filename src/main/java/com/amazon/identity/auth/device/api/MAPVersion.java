package com.amazon.identity.auth.device.api;

/**
 * Util class for MAP version.
 */
public final class MAPVersion
{
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String TAG = MAPVersion.class.getName();

}
