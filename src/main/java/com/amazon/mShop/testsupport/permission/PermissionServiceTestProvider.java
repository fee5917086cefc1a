package com.amazon.mShop.testsupport.permission;

import com.amazon.testsupport.adapters.TestSupportProviderKeyValueAdapter;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Test support for the permission service: a test run may give a feature its own manifest
 * ("manifest:" + feature id, the JSON array that the manifest reader reads) and fix permission
 * states ("state:" + resource name or request key).
 */
public class PermissionServiceTestProvider extends TestSupportProviderKeyValueAdapter {
    public static final String COMPONENT_KEY = "com.amazon.mShop.testsupport.permission.PermissionServiceTestProvider";
    private static final String MANIFEST_PREFIX = "manifest:";
    private static final String STATE_PREFIX = "state:";

    public PermissionServiceTestProvider() {
        super(COMPONENT_KEY);
    }

    public PermissionServiceTestProvider(final TestSupportActionHandlerResult result) {
        super(COMPONENT_KEY, result);
    }

    public PermissionServiceTestProvider setManifest(final String featureId, final String manifestJson) {
        put(MANIFEST_PREFIX + featureId, manifestJson);
        return this;
    }

    public PermissionServiceTestProvider setPermissionState(final String key, final String state) {
        put(STATE_PREFIX + key, state);
        return this;
    }

    /**
     * @return the manifest JSON that a test set for the feature, or null
     */
    public String getManifest(final String featureId) {
        return getAsString(MANIFEST_PREFIX + featureId);
    }

    public Set<String> getAllOverriddenFeatureNames() {
        final Set<String> names = new HashSet<>();
        for (final String key : getAllKeys()) {
            if (key.startsWith(MANIFEST_PREFIX)) {
                names.add(key.substring(MANIFEST_PREFIX.length()));
            }
        }
        return names;
    }

    /**
     * @return the state that a test set under the key, or null
     */
    public String getPermissionState(final String key) {
        return getAsString(STATE_PREFIX + key);
    }
}
