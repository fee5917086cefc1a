/*
 * Decides whether permission state should be migrated into feature-level storage, both once for
 * the whole system and separately for each feature. The system-wide check reads a stored flag that
 * defaults to true. The per-feature check combines the feature's cached status, the manifest's
 * migration flag, the current Android grant state and the older preferences store named
 * "PermissionService".
 */
package com.amazon.mShop.permission.v2.migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.permission.v2.manifest.RequestManifest;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mShop.permission.v2.service.ResourceStatus;
import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MigrationConditionChecker {

    /**
     * Storage key for the system-wide flag. While it is unset, shouldRunSystemWideMigration
     * returns true.
     */
    static final String NEED_TO_RUN_SYSTEM_MIGRATION = "permission_system_migration";

    /**
     * Feature IDs for which a granted Android permission alone is enough to migrate, with no
     * earlier request needed in the older store.
     */
    static final ImmutableSet<String> NOT_USE_V1 = ImmutableSet.of("alexa_ssnap",
            "visual_search",
            "arview",
            "stylesnap",
            "gift_card_scan",
            "credit_card_scan",
            "voicesearch_dash");

    private final FeatureLevelPermissionStorage permissionStorage;
    private final PermissionChecker permissionChecker;
    private final SharedPreferences v1permissionStorage;
    private final Context context;

    @Inject
    public MigrationConditionChecker(final FeatureLevelPermissionStorage permissionStorage,
                                final PermissionChecker permissionChecker,
                                final Context context
                                ) {
        this.permissionStorage = permissionStorage;
        this.permissionChecker = permissionChecker;
        this.context = context;
        // Older permission store, opened once here. An entry above zero for an Android permission
        // string counts as already requested.
        v1permissionStorage = context.getSharedPreferences("PermissionService", Context.MODE_PRIVATE);
    }

    boolean shouldRunSystemWideMigration() {
        // Boolean.parseBoolean gives false for any stored text other than "true" in any case, so
        // only that value keeps the migration due.
        return Boolean.parseBoolean(permissionStorage.read(NEED_TO_RUN_SYSTEM_MIGRATION, "true"));
    }

    boolean shouldRunFeatureMigration(final PermissionRequest request, final RequestManifest manifest) {
        final boolean hasNoCachedValue = permissionStorage.getPermissionStatus(request) == PermissionStatus.RESOURCE_NOT_REGISTERED;
        final boolean canMigrateFromV1 = manifest.isMigratedFromV1();
        // Iterables.all returns true for an empty list, so a manifest with no permissions passes
        // this part.
        final boolean allAndroidPermissionsGranted = Iterables.all(manifest.getPermissions(), new Predicate<PermissionResource>() {
            @Override
            public boolean apply(final PermissionResource permission) {
                return permissionChecker.getSystemPermissionState(permission, context) == ResourceStatus.GRANTED &&
                        (v1PermissionHasBeenRequested(permission.androidPermissionString()) || NOT_USE_V1.contains(request.getFeatureId()));
            }
        });

        // All three must hold. For example, a feature that already has a stored status returns
        // false even when every permission is granted.
        return hasNoCachedValue && canMigrateFromV1 && allAndroidPermissionsGranted;
    }

    private boolean v1PermissionHasBeenRequested(final String androidPermission) {
        return v1permissionStorage.getInt(androidPermission, 0) > 0;
    }
}
