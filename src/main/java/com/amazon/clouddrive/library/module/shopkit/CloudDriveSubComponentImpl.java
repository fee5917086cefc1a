/*
 * Supplies services to the fragments and the utilities by handing a provider to the matching
 * members injector. Each provider looks the service up in the ShopKitProvider only when asked. One
 * localization provider field serves both the storage fragment and the utilities. A
 * marketplace-resources provider is built anew for each upload fragment injection.
 */
package com.amazon.clouddrive.library.module.shopkit;

import com.amazon.clouddrive.library.CloudDriveUtilities;
import com.amazon.clouddrive.library.CloudDriveUtilities_MembersInjector;
import com.amazon.clouddrive.library.display.CloudDriveManageStorageFragment;
import com.amazon.clouddrive.library.display.CloudDriveManageStorageFragment_MembersInjector;
import com.amazon.clouddrive.library.display.CloudDriveUploadFragment;
import com.amazon.clouddrive.library.display.CloudDriveUploadFragment_MembersInjector;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Provider;

/**
 * The {@link CloudDriveSubComponent} that DaggerShopKitComponent hands to {@link CloudDriveShopKitModule}: the
 * services of CloudDriveSubComponentShopKitDaggerModule are looked up in the {@link ShopKitProvider}, unscoped as
 * there, and the inject methods fill the members through the members injectors.
 */
public class CloudDriveSubComponentImpl implements CloudDriveSubComponent {

    /**
     * The lambda defers the lookup until get is called, so the service must be registered by the
     * time an object is injected, not when this component is built.
     */
    private final Provider<Localization> mLocalizationProvider = () -> ShopKitProvider.getService(Localization.class);

    @Override
    public void inject(final CloudDriveManageStorageFragment cloudDriveManageStorageFragment) {
        // Each call builds a new members injector, which holds nothing beyond the provider.
        CloudDriveManageStorageFragment_MembersInjector.create(mLocalizationProvider)
                .injectMembers(cloudDriveManageStorageFragment);
    }

    @Override
    public void inject(final CloudDriveUtilities cloudDriveUtilities) {
        CloudDriveUtilities_MembersInjector.create(mLocalizationProvider).injectMembers(cloudDriveUtilities);
    }

    @Override
    public void inject(final CloudDriveUploadFragment fragment) {
        // Each call does a fresh lookup, so the fragment gets whatever the ShopKitProvider returns
        // at that moment.
        CloudDriveUploadFragment_MembersInjector.create(() -> ShopKitProvider.getService(MarketplaceResources.class))
                .injectMembers(fragment);
    }
}
