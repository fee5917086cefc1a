/*
 * Empty final class whose private constructor blocks instantiation.
 */
package com.amazon.identity.auth.device.utils;

public final class ServiceHelper {
    private ServiceHelper() {
    }
}
