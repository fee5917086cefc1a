/*
 * Runs both migrations from the first permission service on each request.
 * MigrationConditionChecker decides each time whether a step is still needed. The system-wide step
 * stores a "false" flag under NEED_TO_RUN_SYSTEM_MIGRATION when it ends, and the feature step
 * records the request as GRANTED.
 */
package com.amazon.mShop.permission.v2.migration;

import com.amazon.mShop.permission.v2.manifest.RequestManifest;
import com.amazon.mShop.permission.v2.service.PermissionRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves what the first permission service knew into this one: the system-wide state once, then
 * each feature request when it first comes.
 */
@Singleton
public class PermissionMigrationService {
    private final MigrationConditionChecker conditionChecker;
    private final SystemWideMigration systemWideMigration;
    private final FeatureMigration featureMigration;

    @Inject
    public PermissionMigrationService(final MigrationConditionChecker conditionChecker,
                                      final SystemWideMigration systemWideMigration,
                                      final FeatureMigration featureMigration) {
        this.conditionChecker = conditionChecker;
        this.systemWideMigration = systemWideMigration;
        this.featureMigration = featureMigration;
    }

    /**
     * Both conditions are checked on every call, and the two steps are independent: either, both
     * or neither may run.
     */
    public void runMigration(final PermissionRequest request, final RequestManifest manifest) {
        // The system-wide step runs first, so its writes to storage are in place before the
        // feature condition is checked.
        if (conditionChecker.shouldRunSystemWideMigration()) {
            systemWideMigration.migrate();
        }
        if (conditionChecker.shouldRunFeatureMigration(request, manifest)) {
            featureMigration.migrate(request);
        }
    }
}
