package com.amazon.mobile.ssnap.clientstore.delegate;

import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;

/**
 * Told when the manifest of a requested feature has been loaded, before its bundle is.
 */
public interface ManifestListener {

    void onManifestLoad(Manifest manifest);
}
