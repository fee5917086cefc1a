package com.amazon.clouddrive.library.module.shopkit;

import com.amazon.clouddrive.library.CloudDriveUtilities;
import com.amazon.clouddrive.library.display.CloudDriveManageStorageFragment;
import com.amazon.clouddrive.library.display.CloudDriveUploadFragment;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * Interface definition for a SubComponent. A Subcomponent contains all the modules required
 * to inject classes in this package. It must be initialized with an instance of the parent
 * component.
 */
@Subcomponent(
        modules = {
                CloudDriveSubComponentShopKitDaggerModule.class
        }
)
@Singleton
public interface CloudDriveSubComponent {

    // Each overload fills the @Inject members of one type. A new class that needs injection from
    // this subcomponent needs its own inject method here.
    void inject(CloudDriveManageStorageFragment cloudDriveManageStorageFragment);

    void inject(CloudDriveUtilities cloudDriveUtilities);

    void inject(CloudDriveUploadFragment fragment);
}
