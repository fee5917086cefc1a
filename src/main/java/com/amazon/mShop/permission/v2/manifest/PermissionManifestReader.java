/*
 * Lookup interface over the permission manifests. The three per-request lookups throw
 * PermissionManifestException when the manifests cannot answer, while getAllFeatureManifests takes
 * no request and throws nothing.
 */
package com.amazon.mShop.permission.v2.manifest;

import com.amazon.mShop.permission.v2.exception.PermissionManifestException;
import com.amazon.mShop.permission.v2.service.PermissionRequest;

import java.util.List;

/**
 * Finds the manifest entries that govern a request.
 */
public interface PermissionManifestReader {

    FeatureManifest getFeatureManifest(PermissionRequest request) throws PermissionManifestException;

    List<FeatureManifest> getAllFeatureManifests();

    RequestManifest getRequestManifest(PermissionRequest request) throws PermissionManifestException;

    RequestMetadata getRequestMetadata(PermissionRequest request) throws PermissionManifestException;
}
