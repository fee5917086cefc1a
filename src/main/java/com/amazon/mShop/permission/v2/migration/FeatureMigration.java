package com.amazon.mShop.permission.v2.migration;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Records a feature request as granted when the user already granted its permissions through the
 * first permission service.
 */
@Singleton
public class FeatureMigration {
    private final FeatureLevelPermissionStorage permissionStorage;

    @Inject
    public FeatureMigration(final FeatureLevelPermissionStorage permissionStorage) {
        this.permissionStorage = permissionStorage;
    }

    void migrate(final PermissionRequest request) {
        permissionStorage.setPermissionStatus(request, PermissionStatus.GRANTED);
    }
}
