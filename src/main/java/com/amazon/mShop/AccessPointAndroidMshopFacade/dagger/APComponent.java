/*
 * Declares the Dagger component that builds objects from APModule and fills the @Inject fields of
 * the seven listed types. Its @Singleton scope lets APModule's @Singleton bindings be created at
 * most once per component instance. APMDCSClient builds a fresh component in its constructor, so
 * each client gets its own set.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APMDCSDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.clientLayer.APMDCSClient;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APSecureStorage;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APStorageAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APEliottServiceAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APMAPServiceAccessor;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {APModule.class})
public interface APComponent {

    // Each overload only sets the @Inject fields of an existing object; it does not run that
    // object's constructor again.
    void inject(final APDataProcessor dataProcessor);

    void inject(final APMDCSDataProcessor dataProcessor);

    void inject(final APMDCSClient dataProcessor);

    void inject(final APSecureStorage dataProcessor);

    void inject(final APStorageAccessor storageAccessor);

    void inject(final APEliottServiceAccessor serviceAccessor);

    void inject(final APMAPServiceAccessor serviceAccessor);

}
