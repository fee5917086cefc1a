/*
 * Empty final class; its private constructor keeps it from being instantiated.
 */
package com.amazon.identity.auth.device.token;

public final class InternalTokenConstants {
    private InternalTokenConstants() {
    }
}
