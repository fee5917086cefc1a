/*
 * Keeps the last successfully published capability snapshot in a private SharedPreferences file,
 * as an envelope version string plus JSON text for the capability list and the legacy flags map.
 * Readers return an empty collection or null when nothing was saved, and wrap JSON failures in
 * CapabilityStoreException. storeCapabilities writes all three keys in one editor, while
 * resetCapabilities overwrites only the version with a marker so the next comparison finds a
 * difference.
 */
package com.amazon.mShop.alexa.capabilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.alexa.sdk.capabilities.Capability;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityStore;
import com.amazon.mShop.alexa.platform.PlatformService;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPrefCapabilityStore implements CapabilityStore {
    static final String CAPABILITY_PREFERENCE_NAME = "MShopCapabilities";
    static final String CAPABILITY_KEY = "capability_key";
    static final String ENVELOPE_VERSION_KEY = "envelope_version_key";
    static final String LEGACY_FLAGS_KEY = "legacy_flags_key";

    /**
     * Written by resetCapabilities; any factory version other than this counts as changed.
     */
    static final String INVALID_ENVELOPE_VERSION = "00000000";

    private final PlatformService mPlatformService;


    public SharedPrefCapabilityStore(PlatformService platformService) {
        mPlatformService = platformService;
    }

    @Override
    public List<Capability> getCapabilities() throws CapabilityStoreException {
        try {
            String capabilityJson = getSharedPreferences().getString(CAPABILITY_KEY, null);

            // Nothing saved yet gives an empty list, which never equals the factory's list of at
            // least four entries.
            if (capabilityJson == null) {
                return new ArrayList<>();
            }

            Capability[] capabilityArray = ObjectMapperUtils.getObjectMapper().readValue(capabilityJson, Capability[].class);
            // Arrays.asList gives a fixed-size list backed by the parsed array, so callers cannot
            // add or remove entries.
            return Arrays.asList(capabilityArray);
        } catch (IOException e) {
            throw new CapabilityStoreException("Failed to fetch capabilities");
        }
    }

    @Override
    public String getEnvelopeVersion() {
        // Returns null when nothing was saved; no JSON parsing here, so no exception is thrown.
        return getSharedPreferences().getString(ENVELOPE_VERSION_KEY, null);
    }

    @Override
    public Map<String, Object> getLegacyFlags() throws CapabilityStoreException {
        try {
            String legacyFlagsJson = getSharedPreferences().getString(LEGACY_FLAGS_KEY, null);

            if (legacyFlagsJson == null) {
                return new HashMap<>();
            }

            // With the raw Map.class, Jackson maps JSON values to plain Java types such as Boolean
            // and String.
            return ObjectMapperUtils.getObjectMapper().readValue(legacyFlagsJson, Map.class);
        } catch (IOException e) {
            throw new CapabilityStoreException("Failed to fetch legacy flags");
        }
    }

    @Override
    public void storeCapabilities(String envelopeVersion, List<Capability> capabilities, Map<String, Object> legacyFlags) throws CapabilityStoreException {
        // store capabilities locally
        try {
            SharedPreferences.Editor editor = getSharedPreferences().edit();

            editor.putString(ENVELOPE_VERSION_KEY, envelopeVersion);
            editor.putString(CAPABILITY_KEY, ObjectMapperUtils.getObjectMapper().writeValueAsString(capabilities));
            editor.putString(LEGACY_FLAGS_KEY, ObjectMapperUtils.getObjectMapper().writeValueAsString(legacyFlags));
            // apply() updates memory at once and writes to disk asynchronously, reporting no disk
            // failure; the three keys are committed together.
            editor.apply();
        } catch (JsonProcessingException e) {
            throw new CapabilityStoreException("Failed to store capabilities");
        }
    }

    @Override
    public void resetCapabilities() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Only the version is overwritten; the capability and flag JSON stay as they were.
        editor.putString(ENVELOPE_VERSION_KEY, INVALID_ENVELOPE_VERSION);
        editor.apply();
    }

    private SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE keeps the file private to the app; PlatformService is asked for the
        // preferences on every access.
        return mPlatformService.getSharedPreferences(CAPABILITY_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
