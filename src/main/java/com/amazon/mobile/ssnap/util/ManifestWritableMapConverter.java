package com.amazon.mobile.ssnap.util;

import com.amazon.mobile.ssnap.clientstore.abs.AbsManifest;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.clientstore.manifeststore.SsnapManifest;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;

/**
 * Converts a {@link Manifest} into a {@link WritableMap}
 */
public class ManifestWritableMapConverter {
    /**
     * Converts a {@link Manifest} into a {@link WritableMap}.
     *
     * @param manifest manifest to convert into {@link WritableMap}
     * @return the writable map of the manifest
     * @throws JSONException on exception in parsing
     */
    public static WritableMap convert(Manifest manifest) throws JSONException {
        // If a class is both kinds of manifest, the SsnapManifest branch wins because it is tested
        // first.
        if (manifest instanceof SsnapManifest) {
            return ReadableConverters.toWritableMap(((SsnapManifest) manifest).getManifestJSON());
        } else if (manifest instanceof AbsManifest) {
            // Only the upload metadata map is exposed for this kind of manifest.
            return Arguments.makeNativeMap(((AbsManifest) manifest).getUploadMetadataMap());
        } else {
            // Any other Manifest type is rejected. A null manifest passes neither check and throws
            // NullPointerException at getClass().
            throw new IllegalArgumentException(
                    "Cannot convert Manifest to WritableMap, its class is: "
                            + manifest.getClass().getName()
            );
        }
    }
}
