/*
 * Empty final holder whose private constructor prevents any instance from being created.
 */
package com.amazon.identity.auth.device;

public final class InternalDeviceKeys {

    private InternalDeviceKeys() {
    }

}
