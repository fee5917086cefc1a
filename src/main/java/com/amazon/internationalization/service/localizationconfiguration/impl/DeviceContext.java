package com.amazon.internationalization.service.localizationconfiguration.impl;

/**
 * Simple interface for device characteristics, eg. Fire tablet
 */
public interface DeviceContext {

    /**
     * Returns whether the device is a Fire tablet or not.
     */
    boolean isFiretablet();

}
