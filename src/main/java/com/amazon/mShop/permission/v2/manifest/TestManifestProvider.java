/*
 * Supplies feature manifests from test overrides instead of the packaged manifest files.
 * getManifest asks a fresh PermissionServiceTestProvider for one feature's override text, wraps it
 * as a UTF-8 stream and hands it to the shared InputStreamManifestReader. getAllManifests repeats
 * this for every overridden feature ID. Features with no override, or whose text cannot be read,
 * are left out.
 */
package com.amazon.mShop.permission.v2.manifest;

import android.util.Log;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.testsupport.permission.PermissionServiceTestProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class allows for a way to test a combination of Permissions that are not set in a Manifest file
 */
@Singleton
public class TestManifestProvider {
    private static final String TAG = TestManifestProvider.class.getSimpleName();
    private final InputStreamManifestReader reader;

    @Inject
    public TestManifestProvider(final InputStreamManifestReader inputStreamManifestReader) {
        this.reader = inputStreamManifestReader;
    }

    FeatureManifest getManifest(final PermissionRequest request) {
        final PermissionServiceTestProvider testProvider = new PermissionServiceTestProvider();
        final String testManifest = testProvider.getManifest(request.getFeatureId());

        if (testManifest == null) {
            return null;
        }

        try (final InputStream is = new ByteArrayInputStream(testManifest.getBytes(StandardCharsets.UTF_8))) {
            // The reader is cleared before every read, so getAllManifests empties it once for each
            // feature it visits.
            reader.clearCache();
            return reader.getManifest(request, is);
        } catch (final IOException e) {
            Log.d(TAG, "Could not read test manifest", e);
            return null;
        }
    }

    Map<String, FeatureManifest> getAllManifests() {
        final Map<String, FeatureManifest> allManifests = new HashMap<>();
        final PermissionServiceTestProvider testProvider = new PermissionServiceTestProvider();
        final Set<String> allFeatureIds = testProvider.getAllOverriddenFeatureNames();

        for (final String featureId : allFeatureIds) {
            // Only the feature ID matters for the lookup. The other two request arguments are left
            // as an empty string and null.
            final PermissionRequest request = new PermissionRequest(featureId, "", null);
            final FeatureManifest manifest = getManifest(request);
            if (manifest != null) {
                allManifests.put(featureId, manifest);
            }
        }
        return allManifests;
    }
}
