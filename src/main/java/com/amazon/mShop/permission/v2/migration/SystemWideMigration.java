package com.amazon.mShop.permission.v2.migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Carries over, once per install, which Android permissions the first permission service has
 * already asked for, so that a later refusal is told apart from a first request.
 */
@Singleton
public class SystemWideMigration {
    private final FeatureLevelPermissionStorage permissionStorage;
    private final SharedPreferences v1permissionStorage;

    @Inject
    public SystemWideMigration(final FeatureLevelPermissionStorage permissionStorage, final Context context) {
        this.permissionStorage = permissionStorage;
        this.v1permissionStorage = context.getSharedPreferences("PermissionService", Context.MODE_PRIVATE);
    }

    void migrate() {
        for (final PermissionResource resource : PermissionResource.values()) {
            final String androidPermission = resource.androidPermissionString();
            if (androidPermission != null && v1permissionStorage.getInt(androidPermission, 0) > 0) {
                permissionStorage.setPermissionRequested(resource);
            }
        }
        permissionStorage.save(MigrationConditionChecker.NEED_TO_RUN_SYSTEM_MIGRATION, "false");
    }
}
