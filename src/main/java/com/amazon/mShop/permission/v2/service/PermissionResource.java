/*
 * Names the device permissions a request can target, maps each one to its Android manifest
 * permission string, and turns a case-insensitive name back into a constant, falling back to
 * INVALID_RESOURCE.
 */
package com.amazon.mShop.permission.v2.service;

import android.Manifest;

/**
 * All available permission resources that can be used as targets for requests and results.
 *
 * <p>
 *     "INVALID_RESOURCE" is returned when an attempt is made to find a resource that doesn't exist.
 * </p>
 */
public enum PermissionResource {
    CAMERA,
    MEDIA,
    MICROPHONE,
    CONTACTS,
    FINE_LOCATION,
    NOTIFICATIONS,
    BLUETOOTH,
    LOCATION_ALWAYS,
    MOTION,
    PHONE,
    INVALID_RESOURCE;

    /**
     * NOTIFICATIONS and INVALID_RESOURCE have no case, so they fall out of the switch and get
     * null, which callers must handle.
     */
    public String androidPermissionString() {
        switch (this) {
            case CAMERA:
                return Manifest.permission.CAMERA;
            case MEDIA:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case MICROPHONE:
                return Manifest.permission.RECORD_AUDIO;
            case CONTACTS:
                return Manifest.permission.READ_CONTACTS;
            case FINE_LOCATION:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case BLUETOOTH:
                return Manifest.permission.BLUETOOTH;
            case LOCATION_ALWAYS:
                return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
            case MOTION:
                return Manifest.permission.ACTIVITY_RECOGNITION;
            case PHONE:
                return Manifest.permission.READ_PHONE_STATE;
        }
        return null;
    }

    /**
     * Matching ignores case, so "camera" yields CAMERA; a null name never matches and yields
     * INVALID_RESOURCE.
     */
    public static PermissionResource get(String name) {
        for (PermissionResource resource: PermissionResource.values()) {
            if (resource.name().equalsIgnoreCase(name)) {
                return resource;
            }
            else if ("LOCATION".equalsIgnoreCase(name)) {
                return FINE_LOCATION;
            }
        }

        return INVALID_RESOURCE;
    }
}
